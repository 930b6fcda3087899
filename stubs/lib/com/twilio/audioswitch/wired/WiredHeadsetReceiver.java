// Stands in for the audio-routing library's wired-headset receiver: it keeps whether a headset is plugged in
// (from HEADSET_PLUG broadcasts) and tells its listener.
package com.twilio.audioswitch.wired;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WiredHeadsetReceiver extends BroadcastReceiver {
    public Runnable deviceListener;
    public final Context context;
    public boolean wiredHeadsetAvailable;

    public WiredHeadsetReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        wiredHeadsetAvailable = intent.getIntExtra("state", 0) == 1;
        if (deviceListener != null) {
            deviceListener.run();
        }
    }
}
