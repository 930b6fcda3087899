/*
 * Runs before ApplicationClass.onCreate each time Robolectric creates the application for a test.
 * It stops and drops the static AppUtils queue and writes Settings.Secure first, so the parent's
 * start-up sees both.
 */
package com.chat.livetalk.randomvideocall;

import android.provider.Settings;


/**
 * Robolectric uses this in place of the manifest's ApplicationClass: it gives the device the
 * android_id that Robolectric leaves null, before the app reads it, and the app a fresh request queue.
 */
public class TestApplicationClass extends ApplicationClass {
    @Override
    public void onCreate() {
        // a fresh request queue each test: a request the last test left staged would hold later ones back
        if (AppUtils.queue != null) {
            AppUtils.queue.stop();
            AppUtils.queue = null;
        }
        // This id comes back in TpsCallTest as the suffix of the QuickBlox login and password, and
        // as the uuid the backend reports for this device.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        super.onCreate();
    }
}
