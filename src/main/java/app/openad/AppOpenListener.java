/*
 * Tracks an app-open ad's full-screen lifecycle for an AppOpenManager: showing sets the shared
 * static isShowingAd flag, and dismissal clears the spent ad, lowers the flag and fetches a
 * replacement.
 */
package app.openad;

import com.chat.livetalk.randomvideocall.AppOpenManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenListener extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenListener(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AppOpenManager appOpenManager = this.manager;
        // The dismissed ad is cleared before fetchAd requests a new one.
        appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        appOpenManager.fetchAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

    }
}
