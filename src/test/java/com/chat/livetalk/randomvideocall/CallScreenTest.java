/*
 * Drives FindFriendActivity and MainCallActivity under Robolectric while a CallPeer plays the
 * other side over the relay and the HTTP match API. setUp loads the config, grants camera and
 * microphone and connects the peer. tearDown closes the peer and clears the CallManager singleton.
 * callWaitingPeer runs the caller's whole signaling sequence and returns a connected screen, which
 * the controls test and the report test build on. The callee test runs the mirror sequence. All
 * waits go through TestSupport.idleUntil, so the main looper keeps running while frames arrive.
 */
package com.chat.livetalk.randomvideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.View;

import app.call.session.ReportListener;
import app.chat.data.ChatApplication;
import app.openad.dialog.prompt.ReportIssueDialog;

import backend.BackendServer;
import com.chat.livetalk.randomvideocall.callingactivities.FindFriendActivity;
import com.chat.livetalk.randomvideocall.callingactivities.MainCallActivity;

import java.util.HashSet;
import java.util.Set;

import net.idik.lib.cipher.so.CipherClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.webrtc.CameraCapturer;

/**
 * The call screen, as caller and as callee, against a second party on the backend stand-in's relay:
 * the call request, ready, offer, answer and ICE candidates, the controls, hang-up and report.
 */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    /**
     * A minimal session description with one audio and one video media line. The callee test only
     * checks that the app's answer also carries an m=video line.
     */
    private static final String PEER_SDP = "v=0\r\no=- 7 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\n";
    private final Application app = RuntimeEnvironment.getApplication();
    private CallPeer peer;

    @Before
    public void setUp() throws Exception {
        TestSupport.loadConfig();
        // Granted before any screen is built. The denied-camera test withdraws CAMERA again to
        // take the other path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        peer = new CallPeer("peer-uuid", "Peer");
    }

    @After
    public void tearDown() {
        peer.close();
        // Runs after every test, so the next one starts with no current call, socket or listeners
        // in the singleton.
        CallPeer.resetCallManager();
    }

    @Test
    public void callerReachesWaitingPeerAndUsesTheControls() throws Exception {
        MainCallActivity call = callWaitingPeer();
        assertEquals("Peer", call.callerNameView.getText().toString());
        assertEquals(peer.uuid, call.callId);
        for (View control : new View[]{call.callTimer, call.muteButton, call.switchCameraButton, call.cameraToggleButton, call.reportUserView}) {
            assertEquals(View.VISIBLE, control.getVisibility());
        }
        // The renderer becomes visible asynchronously after the call connects, so the test waits
        // for it rather than asserting at once.
        TestSupport.idleUntil(() -> call.remoteRenderer.getVisibility() == View.VISIBLE, 10000);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        call.muteButton.performClick();
        assertTrue(audio.isMicrophoneMute());
        call.muteButton.performClick();
        assertFalse(audio.isMicrophoneMute());
        // Camera state is read from fields of the capturer itself, so toggling and switching are
        // checked without real hardware.
        CameraCapturer camera = (CameraCapturer) call.videoCapturer;
        assertEquals("1", camera.deviceName);
        call.cameraToggleButton.performClick();
        assertFalse(camera.capturing);
        call.cameraToggleButton.performClick();
        assertTrue(camera.capturing);
        call.switchCameraButton.performClick();
        assertEquals("0", camera.deviceName);
        assertFalse(call.localRenderer.mirror);
        // Taken before hang-up, while the helper still exists, so the test can join this thread
        // after disposal.
        Thread frames = call.surfaceTextureHelper.getHandler().getLooper().getThread();
        // back asks first; Yes tells the peer and ends the call
        call.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The peer receiving this event proves that the Yes button signalled the end. Waiting for
        // it also idles the app long enough for finishing and disposal to run.
        peer.next(CipherClient.rjc());
        assertTrue(call.isFinishing());
        assertTrue(camera.disposed);
        // the engine is released with the call: its frame thread ends
        frames.join(5000);
        assertFalse(frames.isAlive());
        // The mode was MODE_IN_COMMUNICATION during the call; its return to MODE_NORMAL shows the
        // audio setup is undone when the call ends.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }

    @Test
    public void waitingUserAnswersThePeersCallUntilThePeerHangsUp() throws Exception {
        FindFriendActivity finder = finder();
        finder.searchButton.performClick();
        // callPending turns true once the app's search has found nobody and the app is waiting.
        // That is what lets the peer's own search below find it.
        TestSupport.idleUntil(() -> finder.callPending, 10000);
        // The peer's lookup under its own uuid returns the waiting app as the first entry. Its sid
        // is the value every frame sent to the app must carry under CipherClient.opuid().
        JSONObject match = peer.api(CipherClient.ncurlg()).getJSONArray("data").getJSONObject(0);
        assertEquals(ChatApplication.uniqueId, match.getString("uuid"));
        assertEquals("Me", match.getString("nm"));
        int me = match.getInt("sid");
        // The peer starts the call with the event named by CipherClient.nc(). The app must reply
        // with CipherClient.rfc(), carrying its own name, before any offer is sent.
        peer.send(CipherClient.nc(), new JSONObject().put(CipherClient.typ(), CipherClient.nc()).put(CipherClient.opuid(), me));
        assertEquals("Me", peer.next(CipherClient.rfc()).getString(CipherClient.onam()));
        peer.send("offer", new JSONObject().put(CipherClient.typ(), "offer").put(CipherClient.opuid(), me)
                .put(CipherClient.ofr(), new JSONObject().put(CipherClient.sdp(), PEER_SDP).toString())
                .put(CipherClient.onam(), "Peer").put(CipherClient.picurl(), "").put(CipherClient.callid(), peer.uuid));
        // The offer makes the finder start the call screen and clear callPending. Robolectric only
        // records the start request, so the test builds the activity from the recorded intent.
        TestSupport.idleUntil(() -> shadowOf(finder).peekNextStartedActivity() != null, 10000);
        assertFalse(finder.callPending);
        MainCallActivity call = Robolectric.buildActivity(MainCallActivity.class, shadowOf(finder).getNextStartedActivity()).setup().get();
        // The app answers with its own uniqueId as the call id and an SDP containing m=video. Its
        // first ICE candidate follows as a JSON string nested inside the frame.
        JSONObject answer = peer.next(CipherClient.ans());
        assertEquals(ChatApplication.uniqueId, answer.getString(CipherClient.callid()));
        assertTrue(new JSONObject(answer.getString(CipherClient.ofr())).getString(CipherClient.sdp()).contains("m=video"));
        assertTrue(new JSONObject(peer.next(CipherClient.cdate()).getString(CipherClient.cdate())).getString(CipherClient.sdp()).startsWith("candidate:"));
        // The same single host candidate as in the caller path, addressed with the app's sid. Only
        // after it arrives does the screen report connected.
        sendCandidate(me);
        TestSupport.idleUntil(() -> call.connected, 10000);
        assertEquals("Peer", call.callerNameView.getText().toString());
        assertEquals(peer.uuid, call.callId);
        // A hang-up frame from the peer is enough to finish the screen. peerConnection then being
        // null shows the engine was released.
        peer.send(CipherClient.rjc(), new JSONObject().put(CipherClient.typ(), CipherClient.rjc()).put(CipherClient.opuid(), me));
        TestSupport.idleUntil(call::isFinishing, 10000);
        assertNull(call.peerConnection);
    }

    @Test
    public void reportSendsEachReasonWithTheCallIdThenEndsTheCall() throws Exception {
        MainCallActivity call = callWaitingPeer();
        call.reportUserView.performClick();
        // Choosing the first reason in the report dialog sends that report and hangs up, which the
        // peer sees as the end event.
        ReportIssueDialog.dialog.findViewById(R.id.report_issue_0).performClick();
        peer.next(CipherClient.rjc());
        assertTrue(call.isFinishing());
        // Reasons 1 to 3 are fired directly on new listeners bound to the finishing activity.
        // Together with reason 0 from the dialog, the backend must hold four distinct report types
        // under the peer's uuid.
        for (int reason = 1; reason < 4; reason++) {
            new ReportListener(call).onOptionSelected(reason);
        }
        // sent in parallel: compare as sets
        TestSupport.idleUntil(() -> BackendServer.reportsOf(peer.uuid).size() == 4, 5000);
        assertEquals(Set.of("VCall_Incorrect_Info", "VCall_Sexual_Content", "VCall_HarrasNRepulsive", "VCall_UnresnDemands"),
                new HashSet<>(BackendServer.reportsOf(peer.uuid)));
    }

    @Test
    public void deniedCameraClosesTheCallScreenWithoutAnEngine() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Built with no intent and with CAMERA denied, the screen asks for the permission instead
        // of starting a call, so it is not finishing yet.
        MainCallActivity call = Robolectric.buildActivity(MainCallActivity.class).setup().get();
        assertFalse(call.isFinishing());
        // the system's answer to the request goes to the fragment that asked
        call.getFragmentManager().getFragments().get(0).onRequestPermissionsResult(42,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial finishes the screen before any factory is created, so there is no engine to
        // release.
        assertTrue(call.isFinishing());
        assertNull(call.peerConnectionFactory);
    }

    /** The peer waits; the app finds it and calls it through to CONNECTED, ICE both ways. */
    private MainCallActivity callWaitingPeer() throws Exception {
        // The peer's own search finds nobody and leaves the peer waiting, so the app's search
        // below becomes the caller that matches it.
        assertEquals(0, peer.api(CipherClient.ncurlg()).getJSONArray("data").length());
        FindFriendActivity finder = finder();
        finder.searchButton.performClick();
        TestSupport.idleUntil(() -> shadowOf(finder).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(finder).getNextStartedActivity();
        // The finder passes the matched peer's relay id under CipherClient.cuid(). The 0 is only
        // the default returned if that extra is missing.
        assertEquals(peer.id, intent.getIntExtra(CipherClient.cuid(), 0));
        MainCallActivity call = Robolectric.buildActivity(MainCallActivity.class, intent).setup().get();
        // The app's call request carries its own relay id under CipherClient.opuid(). Every reply
        // below is addressed with that value.
        int me = peer.next(CipherClient.nc()).getInt(CipherClient.opuid());
        peer.send(CipherClient.rfc(), new JSONObject().put(CipherClient.typ(), CipherClient.rfc())
                .put(CipherClient.opuid(), me).put(CipherClient.onam(), "Peer"));
        // The offer follows only after the peer's ready frame. It carries the app's name and, as
        // the call id, its uniqueId.
        JSONObject offer = peer.next("offer");
        assertEquals("Me", offer.getString(CipherClient.onam()));
        assertEquals(ChatApplication.uniqueId, offer.getString(CipherClient.callid()));
        peer.send(CipherClient.ans(), new JSONObject().put(CipherClient.typ(), CipherClient.ans()).put(CipherClient.opuid(), me)
                .put(CipherClient.ofr(), new JSONObject().put(CipherClient.sdp(), PEER_SDP).toString()).put(CipherClient.callid(), peer.uuid));
        // The candidate arrives as a JSON string nested in the frame's data, so it is parsed twice
        // before its sdp is checked.
        assertTrue(new JSONObject(peer.next(CipherClient.cdate()).getString(CipherClient.cdate())).getString(CipherClient.sdp()).startsWith("candidate:"));
        // checking, not connected, until the peer's candidate arrives
        assertFalse(call.connected);
        sendCandidate(me);
        TestSupport.idleUntil(() -> call.connected, 10000);
        return call;
    }

    /**
     * A single loopback host candidate for media index 0, wrapped the same way as the app's own: a
     * JSON string under CipherClient.cdate() inside a frame of the same event.
     */
    private void sendCandidate(int me) throws Exception {
        peer.send(CipherClient.cdate(), new JSONObject().put(CipherClient.typ(), CipherClient.cdate()).put(CipherClient.opuid(), me)
                .put(CipherClient.cdate(), new JSONObject().put(CipherClient.sdp(), "candidate:9 1 udp 1 127.0.0.1 5000 typ host")
                        .put(CipherClient.sdpind(), 0).put(CipherClient.sdpmd(), "0").toString()));
    }

    /**
     * The extra "Me" is the name the peer later sees in match results, offers and ready frames.
     */
    private FindFriendActivity finder() {
        return Robolectric.buildActivity(FindFriendActivity.class,
                new Intent(app, FindFriendActivity.class).putExtra("self_username", "Me")).setup().get();
    }
}
