/*
 * Checks the splash screen (RunnerActivity): the config it stores in shared preferences, and where
 * Get Started leads depending on whether the terms were accepted. It also covers the fallback when
 * the config request fails and the app-open ad kept by AppOpenManager. tearDown clears test fill,
 * the static showing flag and the backend's state, since each would otherwise carry into the next
 * test.
 */
package com.chat.livetalk.randomvideocall;

import static com.chat.livetalk.randomvideocall.TestSupport.idleUntil;
import static com.chat.livetalk.randomvideocall.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.chat.livetalk.randomvideocall.callingactivities.AcceptTermsofUse;
import com.chat.livetalk.randomvideocall.callingactivities.AllFtuActivity;
import com.chat.livetalk.randomvideocall.callingactivities.OverviewTermsActivity;
import com.chat.livetalk.randomvideocall.callingactivities.RunnerActivity;

import java.time.Duration;

import backend.BackendServer;
import com.google.android.gms.ads.AdSettings;
import com.google.android.gms.ads.appopen.AppOpenAd;
import net.idik.lib.cipher.so.CipherClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash's config and routing, and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @After
    public void tearDown() {
        AdSettings.setTestFill(false);
        AppOpenManager.isShowingAd = false;
        BackendServer.reset();
    }

    /**
     * Four seconds of looper time let the splash swap its loading bar for the button. The click
     * must finish the splash, and the started intent is left for the caller to read.
     */
    private static RunnerActivity showGetStarted(RunnerActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, splash.getStartedButton.getVisibility());
        assertEquals(View.GONE, splash.loadingBar.getVisibility());
        splash.getStartedButton.performClick();
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void splashStoresConfigThenGetStartedOpensTerms() {
        RunnerActivity splash = TestSupport.loadConfig().get();
        // The stored API and relay addresses point at the local backend on ports 18089 and 18090.
        // The ad keys and version keys must all be present, with a positive banner height.
        assertEquals("http://127.0.0.1:18089/api/", prefs().getString(CipherClient.livetalk(), null));
        assertEquals("ws://127.0.0.1:18090/", prefs().getString(CipherClient.vcptcc(), null));
        assertNotNull(prefs().getString(CipherClient.key_appid(), null));
        assertNotNull(prefs().getString(CipherClient.key_acck(), null));
        assertTrue(prefs().contains(CipherClient.version_cd()));
        assertTrue(prefs().contains(CipherClient.servicefg()));
        assertNotNull(prefs().getString(CipherClient.key_admob_aop(), null));
        assertNotNull(prefs().getString(CipherClient.key_fan_ban(), null));
        assertTrue(prefs().getInt(CipherClient.banner_height(), 0) > 0);

        showGetStarted(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AcceptTermsofUse.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void acceptedTermsLeadHome() {
        // With tcondpar stored as true, Get Started skips the terms screen and goes straight to
        // the home screen.
        prefs().edit().putBoolean(CipherClient.tcondpar(), true).commit();
        RunnerActivity splash = showGetStarted(TestSupport.loadConfig().get());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AllFtuActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fallbackUrlIsAskedWhenConfigFails() {
        BackendServer.start();
        BackendServer.reset();
        // With the config request failing, the splash asks a fallback address. plat_ban appearing
        // shows that this path has stored its values, and the API address must still come out the
        // same.
        BackendServer.setConfigFailing(true);
        Robolectric.buildActivity(RunnerActivity.class).setup();
        idleUntil(() -> prefs().contains(CipherClient.plat_ban()), 10000);
        assertEquals("http://127.0.0.1:18089/api/", prefs().getString(CipherClient.livetalk(), null));
    }

    @Test
    public void appOpenAdIsAskedWithStoredIdAndShownOnStartOnlyWhenFilled() {
        AppOpenManager manager = ApplicationClass.instance.appOpenManager;
        // The application starts an ad load on its own, so the test waits for it before storing
        // the unit id; without fill, the next load ends with no ad.
        idleUntil(() -> !manager.loading, 2000);
        prefs().edit().putString(CipherClient.key_admob_aop(), "open-unit").commit();
        manager.fetchAd();
        idleUntil(() -> !manager.loading, 2000);
        assertNull(manager.appOpenAd);

        AdSettings.setTestFill(true);
        manager.fetchAd();
        idleUntil(() -> manager.appOpenAd != null, 2000);
        AppOpenAd ad = manager.appOpenAd;
        // The ad was requested with the stored unit id; starting any activity shows it and sets
        // the static showing flag.
        assertEquals("open-unit", ad.adUnitId);
        Robolectric.buildActivity(OverviewTermsActivity.class).setup();
        assertTrue(ad.shown.isShowing());
        assertTrue(AppOpenManager.isShowingAd);
        ad.shown.dismiss();
        // Dismissing clears the flag and loads a fresh ad, so the manager must end up holding a
        // different, non-null one.
        idleUntil(() -> manager.appOpenAd != ad && manager.appOpenAd != null, 2000);
        assertFalse(AppOpenManager.isShowingAd);
    }
}
