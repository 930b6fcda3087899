// Stand-in for the Google Mobile Ads app-open ad: load(ctx, id, request, callback) reports no fill
// on the main looper unless a test made it fill (AdSettings); a loaded ad's show(activity) opens a
// plain full-screen placeholder and tells its callback shown and, when closed, dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdPlaceholder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSettings;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenAd {
    public final String adUnitId;
    public FullScreenContentCallback callback;
    public Dialog shown;

    public AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The context and request are unused, unlike the real load.
     */
    public static void load(android.content.Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdSettings.testFill) callback.onAdLoaded(new AppOpenAd(adUnitId));
            else callback.onAdFailedToLoad(AdError.NO_FILL);
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        shown = AdPlaceholder.show(activity, () -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        // No onAdImpression or onAdClicked is ever sent, though the real ad reports them.
        if (callback != null) callback.onAdShowedFullScreenContent();
    }

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAdLoaded(AppOpenAd ad);

        public abstract void onAdFailedToLoad(AdError error);
    }
}
