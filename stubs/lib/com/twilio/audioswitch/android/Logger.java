// Stands in for the audio-routing library's logger.
package com.twilio.audioswitch.android;

import android.util.Log;

public class Logger {
    public void d(String tag, String message) {
        Log.d(tag, message);
    }
}
