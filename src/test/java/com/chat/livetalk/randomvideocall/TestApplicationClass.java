package com.chat.livetalk.randomvideocall;

import android.provider.Settings;

/**
 * Robolectric uses this in place of the manifest's ApplicationClass: it gives the device the
 * android_id that Robolectric leaves null, before the app reads it.
 */
public class TestApplicationClass extends ApplicationClass {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        super.onCreate();
    }
}
