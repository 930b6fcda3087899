// Stand-in for the Facebook Audience Network interstitial. No fill by default: loadAd() reports
// onError on the main looper. With AdSettings.setTestFill(true) it loads, and show()
// opens a plain full-screen placeholder, reporting displayed, then dismissed when it is closed.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdPlaceholder;
import com.google.android.gms.ads.AdSettings;

public class InterstitialAd implements Ad {
    public final Context context;
    public InterstitialAdListener listener;
    public boolean loaded;
    public Dialog shown;

    /**
     * The placement id is ignored.
     */
    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = AdSettings.testFill;
            if (listener == null) return;
            if (loaded) listener.onAdLoaded(this);
            else listener.onError(this, AdError.NO_FILL);
        });
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        shown = AdPlaceholder.show(context, () -> {
            if (listener != null) listener.onInterstitialDismissed(this);
        });
        // Posted, so a listener set right after show() hears of it
        new Handler(Looper.getMainLooper()).post(() -> {
            // Never sends onLoggingImpression or onAdClicked, which the real interstitial reports.
            if (listener != null) listener.onInterstitialDisplayed(this);
        });
        return true;
    }
}
