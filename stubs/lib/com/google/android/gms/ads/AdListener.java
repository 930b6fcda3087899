// Stand-in for the Google Mobile Ads interstitial listener: onAdClosed() is called when a shown ad closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only onAdClosed; the real class also has load, open, click and impression callbacks.
     */
    public void onAdClosed() {
    }
}
