// Stands in for the audio-routing library's device manager: the framework AudioManager it routes through.
package com.twilio.audioswitch;

import android.content.Context;
import android.media.AudioManager;

public class AudioDeviceManager {
    public final AudioManager audioManager;
    public final Context context;

    public AudioDeviceManager(AudioManager audioManager, Context context) {
        this.audioManager = audioManager;
        this.context = context;
    }
}
