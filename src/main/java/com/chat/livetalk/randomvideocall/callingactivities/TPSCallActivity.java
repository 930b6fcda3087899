/*
 * The video call screen, bound to the QuickBlox session that CallManager holds. onCreate takes
 * that session and registers for its callbacks. On a fresh start only, it adds CallFragment and
 * either accepts an incoming call or starts an outgoing one carrying the caller's sign-up name.
 * The CallControls methods forward the fragment's requests to the session, and state listeners
 * hear of connect and close before the screen finishes.
 */
package com.chat.livetalk.randomvideocall.callingactivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chat.livetalk.randomvideocall.AppUtils;
import com.chat.livetalk.randomvideocall.ApplicationClass;
import com.chat.livetalk.randomvideocall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.call.controls.CallControls;
import app.call.controls.CallFragment;
import app.call.controls.CallStateCallback;
import app.call.core.base.controls.CallActivity;
import app.call.events.CallEventHandler;
import app.call.events.CallEventListener;
import app.openad.util.CallManager;
import com.quickblox.videochat.webrtc.QBRTCSession;

import org.webrtc.CameraVideoCapturer;

/**
 * The QuickBlox video call screen: starts the current session (or accepts it when it came in),
 * hosts the call fragment and closes when the session closes.
 */
public class TPSCallActivity extends CallActivity implements CallControls, CallEventHandler {

    /** Told when the call connects and when it ends. */
    public interface CallStateListener extends CallStateCallback {
    }

    public QBRTCSession session;
    public final List<CallStateListener> stateListeners = new ArrayList<>();

    /** "conversation_reason" tells an incoming call (accepted here) from an outgoing one. */
    public static void start(Context context, boolean isIncomingCall) {
        Intent intent = new Intent(context, TPSCallActivity.class);
        intent.putExtra("conversation_reason", isIncomingCall);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tps_call_activity);
        // CallManager.currentSession must be set before this screen starts; it is read once here
        // and kept for the screen's life.
        session = CallManager.currentSession;
        // Published so other code can reach the live call screen; onDestroy clears it only if it
        // still points here.
        ApplicationClass.instance.callActivity = this;
        session.addSessionCallbacksListener(this);
        // A recreated screen skips this block, because the fragment manager restores CallFragment
        // and the call was already accepted or started.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.tps_call_container, new CallFragment()).commit();
            if (getIntent().getBooleanExtra("conversation_reason", false)) {
                session.acceptCall(null);
            } else {
                // The called side shows the name typed on sign-up on the caller's slot
                Map<String, String> userInfo = new HashMap<>();
                // AppUtils.searchScreen must be the FindTPSActivity instance here, or the cast
                // fails.
                userInfo.put("partner_name", ((FindTPSActivity) AppUtils.searchScreen).qUsername);
                session.startCall(userInfo);
            }
        }
    }

    @Override
    public void onDestroy() {
        session.removeSessionCallbacksListener(this);
        if (ApplicationClass.instance.callActivity == this) {
            ApplicationClass.instance.callActivity = null;
        }
        super.onDestroy();
    }

    /** Back hangs up as the end button does. */
    @Override
    public void onBackPressed() {
        endCallButton.performClick();
    }

    @Override
    public void onConnectedToUser(QBRTCSession session, Integer userId) {
        // Iterating over a copy lets a listener remove itself during the callback without a
        // ConcurrentModificationException.
        for (CallStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onCallConnected();
        }
    }

    @Override
    public void onSessionClosed(QBRTCSession session) {
        for (CallStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onCallDisconnected();
        }
        // Closing the session ends the screen, whether the hang-up came from this side or the
        // other.
        finish();
    }

    @Override
    public void setMicMuted(boolean mute) {
        // A mute value of true disables the audio track, and false re-enables it.
        session.setAudioEnabled(!mute);
    }

    @Override
    public void addRemoteListener(CallEventListener listener) {
        session.addVideoTrackCallbacksListener(listener);
    }

    // This screen has no video or camera-switch control
    @Override
    public void setVideoEnabled(boolean enabled) {
    }

    @Override
    public void setCameraSwitchHandler(CameraVideoCapturer.CameraSwitchHandler handler) {
    }

    @Override
    public void addStateListener(CallStateListener listener) {
        stateListeners.add(listener);
    }

    /**
     * Local and remote listeners go straight to the session, so they stay attached as long as it
     * lives unless they are removed.
     */
    @Override
    public void addLocalListener(CallEventHandler handler) {
        session.addSessionCallbacksListener(handler);
    }

    @Override
    public void endCall() {
        session.hangUp(null);
    }

    @Override
    public void removeRemoteListener(CallEventListener listener) {
        session.removeVideoTrackCallbacksListener(listener);
    }

    @Override
    public void removeLocalListener(CallEventHandler handler) {
        session.removeSessionCallbacksListener(handler);
    }

    @Override
    public void removeStateListener(CallStateListener listener) {
        stateListeners.remove(listener);
    }
}
