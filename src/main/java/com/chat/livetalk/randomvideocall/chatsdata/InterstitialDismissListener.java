/*
 * Completes a FAN-path save. When the interstitial is dismissed, it writes the name held by the
 * DelayedSaveTask and the activity's gender and country under "nm", "gndr" and "ctr", then
 * finishes the profile activity. The other callbacks do nothing.
 */
package com.chat.livetalk.randomvideocall.chatsdata;

import com.chat.livetalk.randomvideocall.AppUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialDismissListener implements InterstitialAdListener {
    public final DelayedSaveTask delayedSaveTask;

    public InterstitialDismissListener(DelayedSaveTask delayedSaveTask) {
        this.delayedSaveTask = delayedSaveTask;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        AppUtils.saveString(delayedSaveTask.saveListener.activity, "nm", delayedSaveTask.name);
        // Gender and country are read at dismissal time, not when save was tapped, so they reflect
        // the activity's fields at that moment.
        AppUtils.saveString(delayedSaveTask.saveListener.activity, "gndr", "" + delayedSaveTask.saveListener.activity.gender);
        AppUtils.saveString(delayedSaveTask.saveListener.activity, "ctr", "" + delayedSaveTask.saveListener.activity.country);
        delayedSaveTask.saveListener.activity.finish();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
