// Stand-in for the Google Mobile Ads full-screen content callback: dismissed, failed to show, shown.
package com.google.android.gms.ads;

/**
 * Lacks the real onAdImpression and onAdClicked.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
