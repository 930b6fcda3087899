/*
 * Exercises the screens between choosing a random call and the call itself: SigninInfoActivity,
 * the sign-up screens with their rating dialog, and FindFriendActivity. Each test starts from the
 * config loaded in setUp and drives the screens through clicks and looper time. It then checks
 * shared preferences, started intents, dialogs and the CallManager singleton's current call.
 * tearDown resets that singleton so a connection from one test is not seen by the next. Preference
 * flags written mid-test change the path of the next click, so their order matters.
 */
package com.chat.livetalk.randomvideocall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import app.chat.data.ChatApplication;
import app.livetalk.video.call.signaling.CallManager;

import backend.BackendServer;
import com.chat.livetalk.randomvideocall.callingactivities.FindFriendActivity;
import com.chat.livetalk.randomvideocall.callingactivities.SigninInfoActivity;
import com.chat.livetalk.randomvideocall.callingactivities.TPSUserSignupActivity;
import com.chat.livetalk.randomvideocall.callingactivities.UserSignupActivity;
import com.android.volley.RequestQueue;

import java.time.Duration;

import net.idik.lib.cipher.so.CipherClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Random call, before the call screen: call info, sign-up with its rating prompt, finding a partner. */
@RunWith(RobolectricTestRunner.class)
public class RandomCallTest {
    /**
     * The Robolectric application, used here for system services, drawables and the package name.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The screens read their API address and relay address from the stored config, so the
        // config must be in place before any activity is built.
        TestSupport.loadConfig();
    }

    @After
    public void tearDown() {
        CallPeer.resetCallManager();
    }

    @Test
    public void signinInfoPicksGenderStoresAgeAndOpensSignup() {
        SigninInfoActivity info = Robolectric.buildActivity(SigninInfoActivity.class).setup().get();
        // Each icon tap swaps both icons' drawables and stores the gender as a string: "0" after
        // the female icon, "1" after the male one.
        info.femaleIcon.performClick();
        assertShows(info.femaleIcon, R.drawable.female_selected);
        assertShows(info.maleIcon, R.drawable.male_notselected);
        assertEquals("0", TestSupport.prefs().getString("gndr", null));
        info.maleIcon.performClick();
        assertShows(info.maleIcon, R.drawable.male_selected);
        assertEquals("1", TestSupport.prefs().getString("gndr", null));
        // Tapping Let's Go stores the picker's value 31 as ageofuser and opens UserSignupActivity.
        // With callty stored as true, the same tap opens TPSUserSignupActivity instead.
        info.agePicker.setValue(31);
        info.findViewById(R.id.ivLetsGO).performClick();
        assertEquals(31, TestSupport.prefs().getInt("ageofuser", 0));
        assertStarted(shadowOf(info).getNextStartedActivity(), UserSignupActivity.class);
        TestSupport.prefs().edit().putBoolean(CipherClient.callty(), true).commit();
        info.findViewById(R.id.ivLetsGO).performClick();
        assertStarted(shadowOf(info).getNextStartedActivity(), TPSUserSignupActivity.class);
    }

    @Test
    public void signupRefusesEmptyNameAndOffline() {
        UserSignupActivity signup = Robolectric.buildActivity(UserSignupActivity.class).setup().get();
        // The empty name is checked first; once a name is set, a null active network gives the
        // internet alert. Either way no screen starts and no call is created.
        signup.letsGoButton.performClick();
        assertEquals("Username Requires", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        signup.userNameField.setText("Me");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signup.letsGoButton.performClick();
        assertEquals("Internet Requires!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertNull(CallManager.getInstance().currentCall);
    }

    @Test
    public void ratingPromptThenConnectAndOpenFinder() {
        UserSignupActivity signup = Robolectric.buildActivity(UserSignupActivity.class).setup().get();
        signup.userNameField.setText("Me");
        // no smile: the prompt shakes, the phone vibrates, the dialog stays
        UserSignupActivity.RateDialog rate = openRating(signup);
        // Yes without a selected rating keeps the dialog open, animates the first text and
        // vibrates with the pattern 0, 50, 50, 50, 50, 100. ratedialog stays false.
        rate.yesButton.performClick();
        assertTrue(rate.isShowing());
        assertTrue(rate.rateFirstText.getAnimation() != null);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{0, 50, 50, 50, 50, 100}, shadowOf(vibrator).getPattern());
        assertFalse(TestSupport.prefs().getBoolean("ratedialog", false));
        // a high rating opens the store page and answers the prompt
        rate.smileRating.getChildAt(4).performClick();
        rate.yesButton.performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(signup).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());
        assertTrue(TestSupport.prefs().getBoolean("ratedialog", false));
        // No only closes it
        TestSupport.prefs().edit().putBoolean("ratedialog", false).commit();
        rate = openRating(signup);
        rate.noButton.performClick();
        assertFalse(rate.isShowing());
        assertNull(CallManager.getInstance().currentCall);
        // a low rating connects the socket and opens the finder
        TestSupport.prefs().edit().putBoolean("ratedialog", false).commit();
        rate = openRating(signup);
        // Child 1 is a low rating; Yes then connects and opens the finder, just as a tap does
        // after the prompt has been answered.
        rate.smileRating.getChildAt(1).performClick();
        rate.yesButton.performClick();
        assertOpensFinder(signup);
        // once answered, a tap connects at once
        signup.letsGoButton.performClick();
        assertOpensFinder(signup);
    }

    @Test
    public void blockedUserGetsViolationAlert() {
        // With the blocked flag stored, search shows the violation alert and never creates a call.
        TestSupport.prefs().edit().putBoolean(CipherClient.blckedcheck(), true).commit();
        FindFriendActivity finder = finder().setup().get();
        finder.searchButton.performClick();
        assertEquals(finder.getString(R.string.vio_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(CallManager.getInstance().currentCall);
    }

    @Test
    public void aSearchAfterALeftOnePollsInFullAndOfflineGoesBackToIdle() {
        // The stored relay address is kept so it can be restored for the connected half of this
        // test.
        String relay = TestSupport.prefs().getString(CipherClient.vcptcc(), null);
        // the relay can't be reached: a search polls for the socket, then gives up with an alert
        TestSupport.prefs().edit().putString(CipherClient.vcptcc(), "ws://127.0.0.1:9/").commit();
        ActivityController<FindFriendActivity> controller = finder().setup();
        FindFriendActivity finder = controller.get();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        finder.searchButton.performClick();
        main.idleFor(Duration.ofMillis(2000));
        // Pausing leaves the first search, so the second search must run its whole poll schedule
        // rather than stop where the first one was cut off.
        controller.pause().resume();
        finder.searchButton.performClick();
        // polls at 1 s, then five more 500 ms apart
        main.idleFor(Duration.ofMillis(2750));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        main.idleFor(Duration.ofMillis(1000));
        assertEquals("Something went wrong!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // connected, then offline: the alert, and the screen is ready for another try
        TestSupport.prefs().edit().putString(CipherClient.vcptcc(), relay).commit();
        // With the real relay restored, a connection is made directly and awaited for up to ten
        // seconds. Going offline then makes search show the internet alert, leave the button
        // enabled and keep the spinner hidden.
        CallManager.getInstance().connect("Me", finder);
        TestSupport.idleUntil(() -> CallManager.getInstance().currentCall.connected, 10000);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        finder.searchButton.performClick();
        assertEquals("Internet Requires!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(finder.searchButton.isEnabled());
        assertEquals(View.GONE, finder.spinnerIcon.getVisibility());
    }

    @Test
    public void waitingUserLeavesThePoolWhenLeaving() throws Exception {
        ActivityController<FindFriendActivity> controller = finder().setup();
        FindFriendActivity finder = controller.get();
        finder.searchButton.performClick();
        // Once callPending turns true, the user is waiting for a partner; the screen then shows
        // the searching text and disables the button.
        TestSupport.idleUntil(() -> finder.callPending, 10000);
        assertEquals(View.VISIBLE, finder.searchingText.getVisibility());
        assertFalse(finder.searchButton.isEnabled());
        // A one-element array lets the listener lambda record that a request ending in ncurld
        // finished; |= keeps it true once set. The listener is removed in finally so it cannot
        // outlive this test.
        boolean[] left = new boolean[1];
        RequestQueue.RequestFinishedListener<Object> listener = request -> left[0] |= request.getUrl().endsWith(CipherClient.ncurld());
        AppUtils.getRequestQueue(app).addRequestFinishedListener(listener);
        try {
            controller.pause();
            TestSupport.idleUntil(() -> left[0], 5000);
        } finally {
            AppUtils.getRequestQueue(app).removeRequestFinishedListener(listener);
        }
        // A second peer then asks ncurlg and must get an empty data array, meaning the paused user
        // is no longer listed.
        CallPeer peer = new CallPeer("peer-uuid", "Peer");
        try {
            assertEquals(0, peer.api(CipherClient.ncurlg()).getJSONArray("data").length());
        } finally {
            peer.close();
        }
    }

    @Test
    public void everyFifthResumeRefreshesBlockedFlag() {
        BackendServer.block(ChatApplication.uniqueId);
        // The counter starts at 4, and setup's resume raises it to 5 without a refresh, so the
        // blocked flag is still false even though the server blocks this id. The next resume, at
        // 5, asks the server, stores true and resets the counter to 0.
        TestSupport.prefs().edit().putInt(CipherClient.checknum(), 4).commit();
        ActivityController<FindFriendActivity> controller = finder().setup();
        assertEquals(5, TestSupport.prefs().getInt(CipherClient.checknum(), 0));
        assertFalse(TestSupport.prefs().getBoolean(CipherClient.blckedcheck(), false));
        controller.pause().resume();
        TestSupport.idleUntil(() -> TestSupport.prefs().getBoolean(CipherClient.blckedcheck(), false), 5000);
        assertEquals(0, TestSupport.prefs().getInt(CipherClient.checknum(), -1));
    }

    /**
     * The finder reads self_username from its intent; every finder in these tests starts as "Me".
     */
    private ActivityController<FindFriendActivity> finder() {
        return Robolectric.buildActivity(FindFriendActivity.class,
                new Intent(app, FindFriendActivity.class).putExtra("self_username", "Me"));
    }

    private static UserSignupActivity.RateDialog openRating(UserSignupActivity signup) {
        signup.letsGoButton.performClick();
        return (UserSignupActivity.RateDialog) ShadowDialog.getLatestDialog();
    }

    private static void assertOpensFinder(UserSignupActivity signup) {
        // The finder may be started only after further looper work, so the test idles for up to
        // ten seconds until a start is queued before taking it.
        TestSupport.idleUntil(() -> shadowOf(signup).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(signup).getNextStartedActivity();
        assertStarted(intent, FindFriendActivity.class);
        assertEquals("Me", intent.getStringExtra("self_username"));
        assertTrue(CallManager.getInstance().currentCall.connected);
        assertTrue(signup.letsGoButton.isEnabled());
    }

    private static void assertStarted(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private void assertShows(ImageView view, int drawable) {
        // Each load gives a new drawable instance, so the check compares constant states, which
        // drawables loaded from the same resource share.
        assertEquals(app.getDrawable(drawable).getConstantState(), view.getDrawable().getConstantState());
    }
}
