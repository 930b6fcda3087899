/*
 * Loads one AdMob app-open ad at a time and shows it when the app's first activity starts. As a
 * lifecycle observer, it counts started activities and tracks the current one. showAdIfAvailable
 * shows the held ad through AppOpenListener, or starts another fetch when nothing can be shown.
 * The ad unit id comes from the package-named preferences file, under a CipherClient key.
 */
package com.chat.livetalk.randomvideocall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.openad.AppOpenListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.AdError;

import net.idik.lib.cipher.so.CipherClient;

/**
 * Fetches an app-open ad with the unit id the splash stored, and shows it when the app comes to
 * the foreground (its first started activity) while one is loaded.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * While this is true, showAdIfAvailable shows nothing and fetches instead.
     */
    public static boolean isShowingAd = false;

    public final Application application;
    public AppOpenAd appOpenAd;
    public boolean loading;
    public Activity currentActivity;
    public int startedActivities;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    public void fetchAd() {
        // At most one ad is held and one request is in flight; a call while loading, or while an
        // ad is held, does nothing.
        if (appOpenAd != null || loading) {
            return;
        }
        String adUnitId = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE)
                .getString(CipherClient.key_admob_aop(), "");
        loading = true;
        AppOpenAd.load(application, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                loading = false;
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                loading = false;
            }
        });
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && appOpenAd != null && currentActivity != null) {
            appOpenAd.setFullScreenContentCallback(new AppOpenListener(this));
            appOpenAd.show(currentActivity);
        } else {
            fetchAd();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // The post-increment compares the old count. Only the step from 0 to 1, the app coming to
        // the foreground, triggers a show; moving between screens keeps the count above 0.
        if (startedActivities++ == 0) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Paired with onActivityStarted. Once the last started activity stops, the count is back
        // at 0, so the next start counts as a return to the foreground.
        startedActivities--;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one, so showAdIfAvailable does
        // not show on a destroyed screen it still references.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
