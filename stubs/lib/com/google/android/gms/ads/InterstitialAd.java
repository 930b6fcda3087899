// Stand-in for the Google Mobile Ads interstitial: setAdUnitId, setAdListener, loadAd(request),
// isLoaded(), show(). It never loads unless a test made it fill (AdSettings); a loaded one shows
// a plain full-screen placeholder and calls the listener's onAdClosed() when it is closed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public final Context context;
    public AdListener listener;
    public boolean loaded;
    public Dialog shown;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * The id is ignored.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Sets loaded without telling the listener; the real ad calls onAdLoaded or
            // onAdFailedToLoad.
            if (AdSettings.testFill) loaded = true;
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        shown = AdPlaceholder.show(context, () -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
