/*
 * Builds the video call screen from the QuickBlox session that CallManager holds. onCreateView
 * wires the views and creates a preview slot for the own user, then one slot for every other
 * participant. It also registers the fragment with the CallControls that onAttach took from the
 * host. The local track is rendered at once; remote tracks are posted to the handler and then go
 * through renderRemoteTrack, which moves the own camera out of the main view. Connection state
 * from the activity turns the mic and report controls on and off through setCallActive, and
 * onDestroyView removes both listeners.
 */
package app.call.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.chat.livetalk.randomvideocall.R;
import com.chat.livetalk.randomvideocall.callingactivities.TPSCallActivity;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView;

import java.util.ArrayList;
import java.util.List;

import app.call.core.base.controls.CallActivity;
import app.call.events.CallEventListener;
import app.openad.dialog.prompt.ReportIssueDialog;
import app.openad.session.SessionStore;
import app.openad.util.CallManager;
import app.util.CallSlots;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;
import com.quickblox.videochat.webrtc.QBRTCSession;

/**
 * The video call screen. The main view shows the own camera until the first remote video comes,
 * then that user's video; the preview strip then shows a slot per user, the own camera in the own
 * slot. Below are the mic toggle, end call and report.
 */
public class CallFragment extends CallScreen implements CallEventListener, TPSCallActivity.CallStateListener {
    public static final String TAG = CallFragment.class.getSimpleName();

    public QBRTCSession session;
    public int selfId;
    /** The user on the other side of the call, the one a report names. */
    public QBUser currentUser;
    public QBRTCSurfaceView localSurfaceView;
    public LinearLayout previewContainer;
    public CallSlots callSlots;
    /** Which user the main view shows. */
    public CallSlots.CallSlot mainViewHolder;
    public int mainUserId;
    public QBRTCVideoTrack localVideoTrack;
    public boolean firstRemoteVideoReceived;
    public boolean userNamesHidden;
    public ToggleButton micToggle;
    public View reportButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity implements CallControls;
        // every listener registration and removal later goes through this reference.
        callControls = (CallControls) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tps_call_fragment, container, false);
        // The session is read statically, so the call must already exist before this view is
        // built; getOpponents and getCallerID below need it non-null.
        session = CallManager.currentSession;
        // getCurrentUser returns null when no user was saved, so a saved sign-in is a precondition
        // for this line.
        selfId = SessionStore.getCurrentUser().getId();
        localSurfaceView = view.findViewById(R.id.tps_main_video);
        previewContainer = view.findViewById(R.id.tps_preview_container);
        micToggle = view.findViewById(R.id.tps_mic_toggle);
        endCallButton = view.findViewById(R.id.tps_end_call);
        reportButton = view.findViewById(R.id.tps_report_user);
        // Until a remote track arrives, the main slot belongs to the own user, so the main surface
        // shows the local camera.
        mainViewHolder = new CallSlots.CallSlot(selfId, localSurfaceView, null);
        mainUserId = selfId;
        callSlots = new CallSlots();
        callSlots.add(previewContainer, selfId);

        // The caller's name comes with the search answer; the called side gets it with the call.
        String partnerName = getActivity().getIntent().getStringExtra("partner_name");
        // The intent extra wins; userInfo is consulted only when the extra is missing, and
        // partnerName may still end up null.
        if (partnerName == null && session.userInfo != null) {
            partnerName = session.userInfo.get("partner_name");
        }
        // The opponents list is copied so that adding the caller leaves the session's list
        // unchanged. On the called side the other user is the caller rather than an opponent.
        List<Integer> userIds = new ArrayList<>(session.getOpponents());
        userIds.add(session.getCallerID());
        ArrayList<QBUser> opponents = new ArrayList<>();
        for (Integer userId : userIds) {
            // A null caller ID is skipped, and userId unboxes to compare with the int selfId.
            // Example: self 5 calling 9 gives [9, 5], so the only slot made is for 9; self 9
            // answering gives [9, 5], so the only slot made is for 5.
            if (userId != null && userId != selfId) {
                callSlots.add(previewContainer, userId);
                QBUser user = new QBUser(userId);
                user.setFullName(partnerName);
                opponents.add(user);
            }
        }
        // The first other participant is the one a report names; this is null when the session
        // holds no one but the own user.
        currentUser = opponents.isEmpty() ? null : opponents.get(0);

        micToggle.setOnCheckedChangeListener(new CallToggleListener(this));
        endCallButton.setOnClickListener(new EndCallClickListener(this));
        reportButton.setOnClickListener(v -> {
            ReportIssueDialog.ReportIssueDialogBuilder reportDialog = new ReportIssueDialog.ReportIssueDialogBuilder(getActivity());
            reportDialog.callback = new ReportUserListener(this, getActivity());
            reportDialog.show();
        });
        ((CallActivity) getActivity()).endCallButton = endCallButton;
        // The controls start disabled and are enabled only by onCallConnected.
        setCallActive(false);
        callControls.addRemoteListener(this);
        callControls.addStateListener(this);
        // Posting the update lets the names be applied after the view has been returned and
        // attached.
        handler.post(new UpdateUserNamesRunnable(this, opponents));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Both listeners are removed before the view goes, so no track or state callback reaches
        // views that no longer exist.
        callControls.removeRemoteListener(this);
        callControls.removeStateListener(this);
        super.onDestroyView();
    }

    public CallSlots.CallSlot findSlot(int userId) {
        return callSlots.find(userId);
    }

    public void attachSurface(QBRTCSurfaceView view, boolean mirror) {
        view.setVisibility(View.VISIBLE);
        view.setMirror(mirror);
    }

    /**
     * Shows the track in the view, mirrored only for the own camera. A remote track taking the
     * main view first moves the own camera into the own slot.
     */
    public void renderRemoteTrack(Integer userId, QBRTCSurfaceView view, QBRTCVideoTrack track, boolean remoteRenderer) {
        // This runs only when a remote track targets the main surface and a local track exists.
        // The own camera is first added, mirrored, to the own slot's surface so it stays visible
        // after the main view switches to the remote user.
        if (remoteRenderer && view == localSurfaceView && localVideoTrack != null) {
            QBRTCSurfaceView ownView = findSlot(selfId).surfaceView;
            localVideoTrack.addRenderer(ownView);
            attachSurface(ownView, true);
        }
        track.addRenderer(view);
        // Mirroring is on only for the local camera, where remoteRenderer is false.
        attachSurface(view, !remoteRenderer);
    }

    @Override
    public void onLocalVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack) {
        // The track is kept so that a later remote track can move the own camera into the own
        // slot.
        localVideoTrack = videoTrack;
        renderRemoteTrack(selfId, localSurfaceView, videoTrack, false);
    }

    @Override
    public void onRemoteVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack, Integer userId) {
        // Rendering is handed to the handler, and RemoteTrackRunnable chooses the target view for
        // this user.
        handler.post(new RemoteTrackRunnable(this, userId, videoTrack));
    }

    @Override
    public void onCallConnected() {
        setCallActive(true);
    }

    @Override
    public void onCallDisconnected() {
        setCallActive(false);
    }

    @Override
    public void setCallActive(boolean active) {
        micToggle.setEnabled(active);
        reportButton.setEnabled(active);
    }
}
