/*
 * Drives the home screen (AllFtuActivity) under Robolectric. Each test builds a fresh activity
 * with open(), clicks its cards or dialogs, and reads which screen it launched through next().
 * Dialog buttons go through click(), which idles the main looper so work posted by the click runs
 * before the assertions. Flags stored in shared preferences before open() steer what the screen
 * shows at start. The ad tests switch on test fill, and tearDown switches it off again.
 */
package com.chat.livetalk.randomvideocall;

import static com.chat.livetalk.randomvideocall.TestSupport.idleUntil;
import static com.chat.livetalk.randomvideocall.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.chat.livetalk.randomvideocall.callingactivities.AllFtuActivity;
import com.chat.livetalk.randomvideocall.callingactivities.SigninInfoActivity;
import com.chat.livetalk.randomvideocall.chatsdata.ChatInbox;
import com.google.android.gms.ads.AdSettings;

import java.time.Duration;

import backend.BackendServer;
import net.idik.lib.cipher.so.CipherClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The three runtime permissions the call card needs; tests pass this same array either to
     * grant them or to report them denied.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    @After
    public void tearDown() {
        // Test fill is set through a static call, so it is cleared after each test to keep a
        // filled ad from reaching the next one.
        AdSettings.setTestFill(false);
    }

    private static AllFtuActivity open() {
        // setup() runs create, start and resume, so the screen's start-time checks and ad loads
        // have already begun when the activity is returned.
        return Robolectric.buildActivity(AllFtuActivity.class).setup().get();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the class name of the next explicitly targeted screen the activity started, or null
     * if there is none. Each call consumes the intents it reads, so a later call sees only later
     * starts.
     */
    private static String next(AllFtuActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) { // permission requests
            intent = shadowOf(home).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void callCardAsksForPermissionsThenOpensSigninInfo() {
        AllFtuActivity home = open();
        // Without granted permissions the click asks for them with request code 3 and starts no
        // screen; once they are granted, the same click opens SigninInfoActivity.
        home.callCard.performClick();
        assertEquals(3, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(next(home));
        shadowOf(home.getApplication()).grantPermissions(PERMISSIONS);
        home.callCard.performClick();
        assertEquals(SigninInfoActivity.class.getName(), next(home));
    }

    @Test
    public void deniedPermissionsOfferGrantAndCancel() {
        AllFtuActivity home = open();
        // All three results are -1, the denied value, which brings up an alert. Cancel closes it
        // without asking again, while Grant repeats the request with code 3.
        home.onRequestPermissionsResult(3, PERMISSIONS, new int[]{-1, -1, -1});
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(home).getLastRequestedPermission());

        home.onRequestPermissionsResult(3, PERMISSIONS, new int[]{-1, -1, -1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Grant", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void chatCardOpensTheInbox() {
        AllFtuActivity home = open();
        home.chatCard.performClick();
        assertEquals(ChatInbox.class.getName(), next(home));
    }

    @Test
    public void stopUseFlagShowsANonCancelableDialogAndGoesNoFurther() {
        // The stop-use flag is stored before open so the start-up path sees it. The dialog ignores
        // Back, and no AdMob interstitial is created, showing that start-up ends at the dialog.
        prefs().edit().putBoolean(CipherClient.servicefg(), true).commit();
        AllFtuActivity home = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AllFtuActivity.StopUseDialog);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertNull(home.admobInterstitial);
    }

    @Test
    public void newerVersionShowsMandatoryOrOptionalUpdate() {
        // A stored version code of 100 with priority true gives the mandatory form: no close
        // button, the compul text, and Back ignored. With priority false the optional form shows
        // notcompul, and its close button dismisses it.
        prefs().edit().putInt(CipherClient.version_cd(), 100).putBoolean(CipherClient.up_priority(), true).commit();
        AllFtuActivity home = open();
        AllFtuActivity.UpdateDialog mandatory = (AllFtuActivity.UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, mandatory.closeButton.getVisibility());
        assertEquals(home.getString(R.string.compul), mandatory.dialogText.getText().toString());
        mandatory.onBackPressed();
        assertTrue(mandatory.isShowing());

        prefs().edit().putBoolean(CipherClient.up_priority(), false).commit();
        home = open();
        AllFtuActivity.UpdateDialog optional = (AllFtuActivity.UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.notcompul), optional.dialogText.getText().toString());
        optional.closeButton.performClick();
        assertFalse(optional.isShowing());
        assertNull(home.admobInterstitial);
    }

    @Test
    public void blockedCheckStoresTheServersAnswer() {
        // The server is started and reset so no block from an earlier test remains. The first open
        // must store false for the blocked check, and after the server blocks that id a fresh open
        // must store true.
        BackendServer.start();
        BackendServer.reset();
        open();
        idleUntil(() -> prefs().contains(CipherClient.blckedcheck()), 10000);
        assertFalse(prefs().getBoolean(CipherClient.blckedcheck(), true));
        BackendServer.block("0123456789abcdef");
        open();
        idleUntil(() -> prefs().getBoolean(CipherClient.blckedcheck(), false), 10000);
        BackendServer.reset();
    }

    @Test
    public void backAsksBeforeExiting() {
        AllFtuActivity home = open();
        // The negative button keeps the activity open; the positive button on the same
        // confirmation finishes it.
        home.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
        click(exit, AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void filledFanInterstitialShowsBeforeTheInbox() {
        // With fill on, the FAN interstitial loads first. A chat-card tap shows a dialog, and
        // after two seconds of looper time the ad itself is showing while no screen has started
        // yet. Only after the ad is dismissed and another ad has loaded does the inbox open.
        AdSettings.setTestFill(true);
        AllFtuActivity home = open();
        idleUntil(() -> home.fanInterstitial.isAdLoaded(), 2000);
        home.chatCard.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(home.fanInterstitial.shown.isShowing());
        assertNull(next(home));
        home.fanInterstitial.shown.dismiss();
        idleUntil(() -> home.fanInterstitial.isAdLoaded(), 2000);
        assertEquals(ChatInbox.class.getName(), next(home));
    }

    @Test
    public void filledAdmobInterstitialShowsOverSigninInfo() {
        AdSettings.setTestFill(true);
        // A plat_int of 1 makes the screen load an AdMob interstitial and no FAN one; the sign-in
        // screen starts and the ad shows over it.
        prefs().edit().putInt(CipherClient.plat_int(), 1).commit();
        AllFtuActivity home = open();
        idleUntil(() -> home.admobInterstitial.isLoaded(), 2000);
        shadowOf(home.getApplication()).grantPermissions(PERMISSIONS);
        home.callCard.performClick();
        assertEquals(SigninInfoActivity.class.getName(), next(home));
        assertTrue(home.admobInterstitial.shown.isShowing());
        assertNull(home.fanInterstitial);
    }
}
