/*
 * Runs two seconds after a valid FAN-path save. It dismisses the progress dialog, shows the loaded
 * facebook interstitial and attaches InterstitialDismissListener, which saves the held name and
 * closes the screen.
 */
package com.chat.livetalk.randomvideocall.chatsdata;

public class DelayedSaveTask implements Runnable {
    public final SaveClickListener saveListener;
    public final String name;

    @Override
    public void run() {
        if (saveListener.activity.progressHelper != null) {
            saveListener.activity.progressHelper.dismiss();
        }
        saveListener.activity.interstitialAd.show();
        saveListener.activity.interstitialAd.setAdListener(new InterstitialDismissListener(this));
    }

    public DelayedSaveTask(SaveClickListener saveListener, String name) {
        this.saveListener = saveListener;
        this.name = name;
    }
}
