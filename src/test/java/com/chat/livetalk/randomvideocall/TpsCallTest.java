/*
 * Tests the QuickBlox call path against BackendServer, after setUp clears the process-wide
 * QuickBlox and CallManager singletons. The helpers chain together. signUp opens the sign-up
 * screen with the rating already given, taps go, runs the CallService intent that was started, and
 * returns the FindTPSActivity intent. outgoingCall adds a waiting opponent through qbUser and api,
 * and searchFor taps search and returns the TPSCallActivity intent. callScreen builds that
 * activity and waits for remote video. started and startedService poll the shadow application's
 * queues through idleUntil. PendingResultShadow turns a pending result into a broadcast that
 * reaches onActivityResult.
 */
package com.chat.livetalk.randomvideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;
import com.chat.livetalk.randomvideocall.callingactivities.TPSCallActivity;
import com.chat.livetalk.randomvideocall.callingactivities.TPSUserSignupActivity;
import com.chat.livetalk.randomvideocall.services.CallService;
import com.quickblox.users.model.QBUser;
import com.quickblox.users.query.QuerySignUp;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.call.controls.CallFragment;
import app.openad.dialog.prompt.ProcessingDialog;
import app.openad.dialog.prompt.ReportIssueDialog;
import app.openad.session.SessionStore;
import app.openad.util.CallManager;
import backend.BackendServer;
import net.idik.lib.cipher.so.CipherClient;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCSessionDescription;
import com.quickblox.videochat.webrtc.QBRTCTypes.QBConferenceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The QuickBlox call path: sign-up and login, the search screen, the call screen, phone-state end. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TpsCallTest.PendingResultShadow.class)
public class TpsCallTest {
    /**
     * "UN" followed by the android_id that TestApplicationClass sets; after sign-up, the service
     * has a user under exactly this login.
     */
    private static final String LOGIN = "UN0123456789abcdef";

    /**
     * Plays the activity manager's part for createPendingResult (Robolectric answers null): what the
     * pending result is sent with comes back to the activity's onActivityResult.
     */
    @Implements(Activity.class)
    public static class PendingResultShadow extends ShadowActivity {
        @RealObject Activity activity;

        @Implementation
        protected PendingIntent createPendingResult(int requestCode, Intent data, int flags) {
            String action = "pending-result-" + requestCode;
            activity.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent result) {
                    // onActivityResult is protected, hence the reflective call; getResultCode is
                    // whatever code the sender attached when it sent the pending intent.
                    ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onActivityResult",
                            ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, getResultCode()),
                            ClassParameter.from(Intent.class, result));
                }
            }, new IntentFilter(action));
            // FLAG_MUTABLE lets the sender fill in the result intent, which arrives in onReceive
            // as the third argument.
            return PendingIntent.getBroadcast(activity, requestCode, new Intent(action), PendingIntent.FLAG_MUTABLE);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the service stand-in and the call manager are process-wide; each test starts a new process
        for (Class<?> type : new Class<?>[] {QBSettings.class, QBChatService.class, QBRTCClient.class}) {
            // Each of the three classes keeps its singleton in a static field named "instance";
            // nulling it makes the next getInstance build a fresh object.
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        CallManager.instance = null;
        CallManager.currentSession = null;
        // The config is loaded only after the singletons are cleared, so the splash works against
        // fresh QuickBlox objects.
        TestSupport.loadConfig();
    }

    @Test
    public void signUpLogsInThroughTheServiceAndOpensTheSearch() {
        Intent search = signUp("Alice");
        assertEquals("Alice", search.getStringExtra("qusername"));
        // Defaults to true, so the assert proves the extra is set to false.
        assertFalse(search.getBooleanExtra("isRunForCall", true));
        QBUser user = SessionStore.getCurrentUser();
        assertEquals(QBSettings.getInstance().byLogin(LOGIN).getId(), user.getId());
        // The password is "UP" followed by the same android_id that ends the login.
        assertEquals("UP0123456789abcdef", user.getPassword());
        assertEquals("LiveChatRoom", user.getTags().get(0));
        // The chat service holds the same user that SessionStore stores.
        assertEquals(user.getId(), QBChatService.getInstance().user.getId());
        assertFalse(processingShowing());
        // the app's data cleared, as a reinstall leaves it: signing up again reaches the search as the same user
        for (SharedPreferences prefs : new SharedPreferences[] {TestSupport.prefs(),
                app.getSharedPreferences("VideoChatApp", Context.MODE_PRIVATE), PreferenceManager.getDefaultSharedPreferences(app)}) {
            // commit writes synchronously, so all three files are empty before the second sign-up
            // starts.
            prefs.edit().clear().commit();
        }
        signUp("Alice");
        // The login comes from the unchanged android_id, so the second sign-up ends on the
        // existing QuickBlox user.
        assertEquals(user.getId(), SessionStore.getCurrentUser().getId());
    }

    @Test
    public void signUpAlertsAndATakenLoginSignsInInstead() {
        TPSUserSignupActivity signup = signupScreen();
        // An empty name field gives the alert and nothing else.
        signup.findViewById(R.id.ivLetsGO).performClick();
        assertEquals("Username Requires", alertTitle());
        signup.userNameField.setText("Alice");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline; the old value is kept
        // so it can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        signup.findViewById(R.id.ivLetsGO).performClick();
        assertEquals("Internet Requires!", alertTitle());
        shadowOf(cm).setActiveNetworkInfo(online);
        // the service refuses the login: the password changed since the sign-up
        signup.findViewById(R.id.ivLetsGO).performClick();
        // The service intent is taken before it runs, so the password can be changed between the
        // tap and the login.
        Intent login = startedService();
        QBSettings.getInstance().byLogin(LOGIN).password = "changed";
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(CallService.class, login).create().startCommand(0, 1);
        failureShown();
        assertNull(SessionStore.getCurrentUser());
        // again: the login is taken, so it signs in, which is refused
        signup.findViewById(R.id.ivLetsGO).performClick();
        failureShown();
        // with the right password it signs in as that user; the service drops it before the update
        QBSettings.getInstance().byLogin(LOGIN).password = "UP0123456789abcdef";
        signup.findViewById(R.id.ivLetsGO).performClick();
        // The start command signs in. Clearing signedIn right after it makes the later step fail,
        // while SessionStore already holds the user.
        Robolectric.buildService(CallService.class).create().get().onStartCommand(startedService(), 0, 1);
        QBSettings.getInstance().signedIn = null;
        failureShown();
        assertEquals(QBSettings.getInstance().byLogin(LOGIN).getId(), SessionStore.getCurrentUser().getId());
        // Still one user: neither sign-in created another.
        assertEquals(1, QBSettings.getInstance().users.size());
    }

    @Test
    public void ratingComesFirstThenALowRatingSignsUp() {
        TPSUserSignupActivity signup = signupScreen();
        signup.userNameField.setText("Alice");
        // No closes the rating for good; a high rating opens the store page
        rateDialog(signup).NoButton.performClick();
        assertTrue(TestSupport.prefs().getBoolean("ratedialog", false));
        TPSUserSignupActivity.RateDialog rate = rateDialog(signup);
        rate.YesButton.performClick();
        // Yes with no rating picked keeps the dialog open.
        assertTrue(rate.isShowing());
        // Picking child 4 and then Yes leads to the store page, not to the sign-up.
        rate.smileRating.getChildAt(4).performClick();
        rate.YesButton.performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        rate = rateDialog(signup);
        // Child 1 followed by Yes closes the dialog, stores the flag and goes on to the sign-up.
        // The started service intent and the new QuickBlox user show this.
        rate.smileRating.getChildAt(1).performClick();
        rate.YesButton.performClick();
        assertFalse(rate.isShowing());
        assertTrue(TestSupport.prefs().getBoolean("ratedialog", false));
        assertNotNull(startedService());
        assertNotNull(QBSettings.getInstance().byLogin(LOGIN));
    }

    @Test
    public void searchShowsTheUserAndStartsACallWithAWaitingOpponent() throws Exception {
        ActivityController<FindTPSActivity> search = Robolectric.buildActivity(FindTPSActivity.class, signUp("Alice")).setup();
        assertEquals("LiveChatRoom", search.get().getActionBar().getTitle());
        // The action bar shows the tag as the title and the QuickBlox login in the subtitle.
        assertEquals("Logged in as " + LOGIN, search.get().getActionBar().getSubtitle());
        // offline: the alert, and the screen is ready for another try
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        search.get().splashButton.performClick();
        assertEquals("Internet Requires!", alertTitle());
        // After the failed try, the button is enabled again and the spinner hidden.
        assertTrue(search.get().splashButton.isEnabled());
        assertEquals(View.GONE, search.get().spinnerImage.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The opponent waits before the search, so the search request finds him.
        int bob = waitingOpponent();
        Intent call = searchFor(search.get());
        assertEquals("Bob", call.getStringExtra("partner_name"));
        // false marks an outgoing call; the incoming test below expects true.
        assertFalse(call.getBooleanExtra("conversation_reason", true));
        QBRTCSession session = CallManager.currentSession;
        assertEquals(Collections.singletonList(bob), session.getOpponents());
        // The session the app made is the one the client keeps under its session id.
        assertSame(session, QBRTCClient.getInstance(app).sessions.get(session.sessionDescription.sessionId));
        assertEquals(Collections.singletonList(bob), QBSettings.getInstance().events.get(0).userIds);
        // The first push event goes only to the opponent and names this device's login.
        assertEquals(LOGIN + " is calling you", QBSettings.getInstance().events.get(0).message);
    }

    @Test
    public void noOpponentWaitsAndLeavingTheScreenLeavesThePool() throws Exception {
        ActivityController<FindTPSActivity> search = Robolectric.buildActivity(FindTPSActivity.class, signUp("Alice")).setup();
        search.get().splashButton.performClick();
        // pendingRequest stays true while the search waits on the backend for someone.
        TestSupport.idleUntil(() -> search.get().pendingRequest, 5000);
        search.pause();
        TestSupport.idleUntil(() -> !search.get().pendingRequest, 5000);
        // Once pause has taken this device out of the pool, the peer's lookup finds nobody.
        assertEquals("{\"data\":[]}", api("ocurlg", "peer-uuid", "7", "Bob"));
        // waiting again: the next one asking gets this device's uuid, QuickBlox id and typed name
        api("ocurld", "peer-uuid", "7", "Bob");
        search.resume();
        search.get().splashButton.performClick();
        TestSupport.idleUntil(() -> search.get().pendingRequest, 5000);
        // Carol's lookup gets this device's entry: the uuid from the android_id, the QuickBlox id
        // as a string, and the typed name.
        assertEquals("{\"data\":[{\"uuid\":\"0123456789abcdef\",\"qbid\":\"" + SessionStore.getCurrentUser().getId()
                + "\",\"nm\":\"Alice\"}]}", api("ocurlg", "carol-uuid", "8", "Carol"));
    }

    @Test
    public void anIncomingCallOpensTheCallScreenAndDestroyLogsOut() {
        ActivityController<FindTPSActivity> search = Robolectric.buildActivity(FindTPSActivity.class, signUp("Alice")).setup();
        int bob = qbUser("UNpeer", "pw");
        QBRTCClient client = QBRTCClient.getInstance(app);
        // A video session from Bob to this client's own user, run on the client's handler as a
        // received call would be.
        QBRTCSession incoming = new QBRTCSession(client, new QBRTCSessionDescription(UUID.randomUUID().toString(), Collections.singletonList(client.currentUserId), QBConferenceType.QB_CONFERENCE_TYPE_VIDEO), bob, app, client.handler);
        // as Bob's call screen sends it: the name he typed
        incoming.startCall(Collections.singletonMap("partner_name", "Bob"));
        Intent reopen = started(FindTPSActivity.class);
        // The app reopens the search screen for the call and puts the session into CallManager.
        assertTrue(reopen.getBooleanExtra("isRunForCall", false));
        assertSame(incoming, CallManager.currentSession);
        // Handing the intent to the living search, as the running app would, starts the call
        // screen with conversation_reason set.
        search.newIntent(reopen);
        Intent callIntent = started(TPSCallActivity.class);
        assertTrue(callIntent.getBooleanExtra("conversation_reason", false));
        CallFragment fragment = callScreen(callIntent);
        assertEquals(bob, (int) fragment.localSurfaceView.track.userId);
        assertEquals("Bob", fragment.findSlot(bob).nameView.getText().toString());

        // Destroying the search signs out of QuickBlox and chat and stops CallService.
        search.destroy();
        assertNull(QBSettings.getInstance().signedIn);
        assertNull(QBChatService.getInstance().user);
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void callScreenShowsBothVideosMutesAndEnds() throws Exception {
        CallFragment fragment = callScreen(outgoingCall());
        QBRTCSession session = fragment.session;
        int bob = session.getOpponents().get(0);
        // the opponent's video takes the main view; the own camera moves into the own slot
        assertEquals(bob, (int) fragment.localSurfaceView.track.userId);
        assertEquals(bob, fragment.mainUserId);
        assertTrue(session.localVideoTrack.renderers.contains(fragment.findSlot(fragment.selfId).surfaceView));
        assertEquals(View.VISIBLE, fragment.previewContainer.getVisibility());
        // Compared as an int, because layout params hold the dimension truncated to whole pixels.
        assertEquals((int) app.getResources().getDimension(R.dimen._125sdp), fragment.previewContainer.getLayoutParams().height);
        assertEquals("Bob", fragment.findSlot(bob).nameView.getText().toString());
        assertEquals("Alice", session.userInfo.get("partner_name"));

        fragment.micToggle.performClick();
        assertTrue(fragment.micMuted);
        // Muting also disables audio on the session itself.
        assertFalse(session.audioEnabled);

        // back hangs up as the end button does
        fragment.getActivity().onBackPressed();
        assertFalse(fragment.endCallButton.isEnabled());
        // The fragment may already be detached, giving a null activity, so either state counts as
        // ended.
        TestSupport.idleUntil(() -> fragment.getActivity() == null || fragment.getActivity().isFinishing(), 5000);
        assertTrue(session.closed);
        assertNull(CallManager.currentSession);
    }

    @Test
    public void reportSendsItsTypeAndEndsTheCall() throws Exception {
        CallFragment fragment = callScreen(outgoingCall());
        fragment.reportButton.performClick();
        // Choosing report_issue_2 sends the type checked below and also closes the session.
        ReportIssueDialog.dialog.findViewById(R.id.report_issue_2).performClick();
        String bob = String.valueOf(fragment.currentUser.getId());
        // Reports are looked up under the id of fragment.currentUser and arrive asynchronously,
        // hence the wait.
        TestSupport.idleUntil(() -> !BackendServer.reportsOf(bob).isEmpty(), 5000);
        assertEquals(List.of("vchat_harnrep"), BackendServer.reportsOf(bob));
        assertTrue(fragment.session.closed);
    }

    @Test
    public void aPhoneStateBroadcastEndsTheCallThroughItsEndButton() throws Exception {
        CallFragment fragment = callScreen(outgoingCall());
        assertTrue(fragment.reportButton.isEnabled());
        // The call activity registers itself on the application, which is how the broadcast can
        // reach it.
        assertSame(fragment.getActivity(), ApplicationClass.instance.callActivity);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        TestSupport.idleUntil(() -> fragment.session.closed, 5000);
        // Both buttons are disabled, as the end button leaves them.
        assertFalse(fragment.endCallButton.isEnabled() || fragment.reportButton.isEnabled());
        TestSupport.idleUntil(() -> fragment.getActivity() == null || fragment.getActivity().isFinishing(), 5000);
    }

    /** The sign-up screen, the rating already given. */
    private static TPSUserSignupActivity signupScreen() {
        // commit writes before the activity is built, so go skips the rating dialog.
        TestSupport.prefs().edit().putBoolean("ratedialog", true).commit();
        return Robolectric.buildActivity(TPSUserSignupActivity.class).setup().get();
    }

    /** Taps go with no rating given: the rating dialog. */
    private static TPSUserSignupActivity.RateDialog rateDialog(TPSUserSignupActivity signup) {
        TestSupport.prefs().edit().putBoolean("ratedialog", false).commit();
        signup.findViewById(R.id.ivLetsGO).performClick();
        // Fails with a ClassCastException if the latest dialog is not the rating dialog.
        return (TPSUserSignupActivity.RateDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the name, taps go, runs the login service; returns the search screen's intent. */
    private Intent signUp(String name) {
        TPSUserSignupActivity signup = signupScreen();
        signup.userNameField.setText(name);
        signup.findViewById(R.id.ivLetsGO).performClick();
        // The login runs only when the service started by the tap is created and given its start
        // command here.
        Robolectric.buildService(CallService.class, startedService()).create().startCommand(0, 1);
        return started(FindTPSActivity.class);
    }

    /** Bob signs up with the service and waits in the search pool; returns his QuickBlox id. */
    private int waitingOpponent() throws Exception {
        int bob = qbUser("UNpeer", "pw");
        // An empty list means nobody was waiting, so this request leaves Bob in the pool.
        assertEquals("{\"data\":[]}", api("ocurlg", "peer-uuid", String.valueOf(bob), "Bob"));
        return bob;
    }

    /** A search (left alive, as the running app keeps it) that found Bob: the call screen's intent. */
    private Intent outgoingCall() throws Exception {
        // The activity is kept referenced, so it stays alive while the call screen opens.
        FindTPSActivity search = Robolectric.buildActivity(FindTPSActivity.class, signUp("Alice")).setup().get();
        waitingOpponent();
        return searchFor(search);
    }

    private static Intent searchFor(FindTPSActivity search) {
        search.splashButton.performClick();
        return started(TPSCallActivity.class);
    }

    private static CallFragment callScreen(Intent intent) {
        TPSCallActivity call = Robolectric.buildActivity(TPSCallActivity.class, intent).setup().get();
        CallFragment fragment = (CallFragment) call.getFragmentManager().findFragmentById(R.id.tps_call_container);
        // The call screen is ready only once remote video has arrived and the mic toggle is
        // enabled.
        TestSupport.idleUntil(() -> fragment.firstRemoteVideoReceived && fragment.micToggle.isEnabled(), 5000);
        return fragment;
    }

    private static int qbUser(String login, String password) {
        QBUser user = new QBUser();
        user.setLogin(login);
        user.setPassword(password);
        user.setTags(new StringifyArrayList<>(List.of("LiveChatRoom")));
        // No callback is passed; the next line finds the user right away, so the sign-up completes
        // before performAsync returns.
        new QuerySignUp(user).performAsync(null);
        return QBSettings.getInstance().byLogin(login).getId();
    }

    private static Intent started(Class<?> target) {
        Intent[] found = new Intent[1];
        // Each poll takes one intent off the queue, so earlier intents for other activities, or
        // without a component, are dropped until the target appears.
        TestSupport.idleUntil(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && found[0].getComponent() != null && found[0].getComponent().getClassName().equals(target.getName()), 10000);
        return found[0];
    }

    private static Intent startedService() {
        Intent[] found = new Intent[1];
        // The same as started, but for services; the component is assumed to be set.
        TestSupport.idleUntil(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && found[0].getComponent().getClassName().equals(CallService.class.getName()), 5000);
        return found[0];
    }

    private static String alertTitle() {
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when there is no alert or it is hidden, so a dismissed alert counts as
        // none.
        return alert == null || !alert.isShowing() ? null : String.valueOf(shadowOf(alert).getTitle());
    }

    /** Waits for the failure alert and closes it. */
    private static void failureShown() {
        TestSupport.idleUntil(() -> "Something went wrong!".equals(alertTitle()), 5000);
        // Dismissing it means the next failureShown has to wait for a new alert.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertFalse(processingShowing());
    }

    private static boolean processingShowing() {
        return ProcessingDialog.dialog != null && ProcessingDialog.dialog.isShowing();
    }

    /** One API call as another device would send it. */
    private static String api(String name, String uuid, String qbid, String nm) throws Exception {
        // The endpoint name is appended to the base that CipherClient.ip returns; the caller's
        // identity travels in the three headers.
        HttpURLConnection connection = (HttpURLConnection) new URL(CipherClient.ip() + name).openConnection();
        connection.setRequestProperty("uuid", uuid);
        connection.setRequestProperty("qbid", qbid);
        connection.setRequestProperty("nm", nm);
        // The body is read whole as UTF-8; an error status throws from getInputStream and fails
        // the test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
