/*
 * Runs one WebRTC video call screen. onCreate sets window flags, binds views, asks for camera and
 * microphone permission through Dexter and starts AudioSwitch. initCall then builds the EGL
 * context, ICE servers, factory, camera and audio tracks, and either sends a call request over the
 * signaling socket or applies an offer carried in the intent. Signaling messages arrive through
 * onSignalingMessage, which moves to the UI thread and, by type, adds ICE candidates, applies an
 * answer, ends the call, or rebuilds the connection and sends a new offer. Every WebRTC object
 * lives in a public field shared by these methods, and endCall disposes them before finishing the
 * activity.
 */
package com.chat.livetalk.randomvideocall.callingactivities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.livetalk.randomvideocall.R;
import com.karumi.dexter.Dexter;

import app.openad.dialog.prompt.ReportIssueDialog;
import app.call.session.ReportListener;
import app.livetalk.video.call.session.CallPermissionListener;
import app.call.session.VideoTrackAttacher;
import app.call.session.LocalOfferObserver;
import app.call.session.LocalAnswerObserver;
import app.call.session.CameraSwitchObserver;
import app.livetalk.video.call.signaling.CallManager;
import app.livetalk.video.call.signaling.SignalingListener;
import app.util.SdpObserverAdapter;
import app.livetalk.video.call.rtc.PeerConnectionObserverAdapter;

import com.google.gson.JsonObject;
import com.twilio.audioswitch.AudioSwitch;
import com.twilio.audioswitch.bluetooth.BluetoothHeadsetManager;
import com.twilio.audioswitch.wired.WiredHeadsetReceiver;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import signaling.SignalingSocket;

public class MainCallActivity extends AppCompatActivity
        implements View.OnClickListener, SignalingListener {

    /**
     * Set from an intent extra or from the offer JSON in initCall, and shown in callerNameView at
     * the end of initCall.
     */
    public String callerName;
    public String callId;
    /**
     * Stays null until the report button is first clicked; onDestroy uses a non-null value as its
     * sign that the static report dialog may need dismissing.
     */
    public ReportIssueDialog.ReportIssueDialogBuilder reportDialog;
    public AudioSwitch audioSwitch;

    /**
     * Becomes true inside the ICE callback once the connection first reaches CONNECTED.
     */
    public boolean connected;

    public SurfaceViewRenderer localRenderer;
    public SurfaceViewRenderer remoteRenderer;

    public TextView callerNameView;
    public ImageView hangUpButton;
    public Chronometer callTimer;
    public ImageView switchCameraButton;
    public ImageView muteButton;
    public ImageView cameraToggleButton;
    public TextView reportUserView;

    /**
     * One EGL context shared by both renderers, the encoder and decoder factories and the
     * SurfaceTextureHelper. It is created in initRenderers, so it must exist before initCall
     * builds the factories.
     */
    public EglBase eglBase;
    public PeerConnectionFactory peerConnectionFactory;
    /**
     * Created empty in onCreate; initCall appends two servers and createPeerConnection reads the
     * list, so initCall must fill it first.
     */
    public List<PeerConnection.IceServer> iceServers;
    public PeerConnection peerConnection;
    /**
     * Assigned inside createCameraCapturer, not only from its return value; onClick and endCall
     * act on this field.
     */
    public VideoCapturer videoCapturer;
    public VideoTrack videoTrack;
    public VideoSource videoSource;
    public AudioSource audioSource;
    public AudioTrack audioTrack;
    public SurfaceTextureHelper surfaceTextureHelper;
    public MediaConstraints offerConstraints;
    public MediaConstraints audioConstraints;

    /**
     * Stays -1 until initCall reads it from the intent or the offer JSON; it addresses outgoing
     * ICE candidates and hang-up messages.
     */
    public int peerId = -1;
    /**
     * Together with cameraEnabled, records which drawable each toggle button shows, so the next
     * click knows which way to switch.
     */
    public boolean muted = false;
    public boolean cameraEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window flags are applied before setContentView. FLAG_SECURE keeps the call out of
        // screenshots and non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // These flags keep the display on and let the call screen wake the device and show above
        // the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.maincallactivity);

        localRenderer = findViewById(R.id.localVideoView);
        remoteRenderer = findViewById(R.id.remoteVideoView);
        callerNameView = findViewById(R.id.callerName);

        hangUpButton = findViewById(R.id.ibHangUp);

        callTimer = findViewById(R.id.timer_chronometer_action_bar);

        switchCameraButton = findViewById(R.id.ibSwitch);

        muteButton = findViewById(R.id.ibMute);

        cameraToggleButton = findViewById(R.id.ibCameraDisable);

        reportUserView = findViewById(R.id.report_user);

        // Must exist before initCall appends ICE servers to it.
        iceServers = new ArrayList<>();

        // Only requests the permissions; CallPermissionListener receives the outcome.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                ).withListener(new CallPermissionListener(this)).check();

        audioSwitch = new AudioSwitch(getApplicationContext());
        // Clears any system-wide microphone mute left in place before this call.
        audioSwitch.audioDeviceManager.audioManager.setMicrophoneMute(false);

        // start listening for audio device changes, only from the stopped state
        audioSwitch.audioDeviceChangeListener = (devices, selectedDevice) -> Unit.INSTANCE;
        // Headset receivers are registered only from STOPPED, and the state is then set to
        // STARTED, so a second pass logs instead of registering the same receivers twice.
        if (audioSwitch.state != AudioSwitch.State.STOPPED) {
            audioSwitch.logger.d("AudioSwitch", "Redundant start() invocation while already in the started or activated state");
        } else {
            BluetoothHeadsetManager bluetoothManager = audioSwitch.bluetoothHeadsetManager;
            // When the manager is null, only wired headset detection is set up.
            if (bluetoothManager != null) {
                bluetoothManager.headsetListener = audioSwitch.bluetoothDeviceConnectionListener;
                bluetoothManager.bluetoothAdapter.getProfileProxy(bluetoothManager.context, bluetoothManager, BluetoothProfile.HEADSET);
                bluetoothManager.context.registerReceiver(bluetoothManager,
                        new IntentFilter("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"));
                bluetoothManager.context.registerReceiver(bluetoothManager,
                        new IntentFilter("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED"));
            }
            WiredHeadsetReceiver wiredHeadsetReceiver = audioSwitch.wiredHeadsetReceiver;
            wiredHeadsetReceiver.deviceListener = audioSwitch.wiredDeviceConnectionListener;
            wiredHeadsetReceiver.context.registerReceiver(wiredHeadsetReceiver,
                    new IntentFilter("android.intent.action.HEADSET_PLUG"));
            // Picks the initial audio device before the state is marked STARTED.
            audioSwitch.enumerateDevices(null);
            audioSwitch.state = AudioSwitch.State.STARTED;
        }

        audioSwitch.activate();

        // Runs only when a connection already exists at this point; otherwise no answer is created
        // here.
        if (peerConnection != null) {
            peerConnection.createAnswer(
                    new LocalAnswerObserver(this,
                            CipherClient.lclans()), new MediaConstraints());
        }

        // Sizes the local preview; handleAnswer repeats this once an answer arrives.
        adjustLocalVideoLayout();

    }

    @Override
    public void onDestroy() {

        // The report dialog is held statically by ReportIssueDialog, so it is dismissed here to
        // keep it from outliving this activity's window.
        if (reportDialog != null) {
            Dialog dialog = ReportIssueDialog.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        // Clears the listener only while it still points at this activity, so a newer call
        // screen's registration is left alone.
        if (CallManager.getInstance().signalingListener == this) {
            CallManager.getInstance().signalingListener = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the media pipeline in a fixed order: initRenderers creates eglBase, which the codec
     * factories and SurfaceTextureHelper need; the factory must exist before any source or track;
     * and tracks must exist before createPeerConnection adds them in the offer branch.
     */
    public static void initCall(MainCallActivity mainCallActivity) {

        mainCallActivity.initRenderers();

        // Each call appends two servers, one with no credentials and one with a username and
        // password.
        PeerConnection.IceServer ICEServer = PeerConnection.IceServer.builder(CipherClient.wsturi())
                .createIceServer();
        mainCallActivity.iceServers.add(ICEServer);

        PeerConnection.IceServer turnServer = PeerConnection.IceServer.builder(CipherClient.wturi())
                .setUsername(CipherClient.wun())
                .setPassword(CipherClient.wpwd())
                .createIceServer();

        mainCallActivity.iceServers.add(turnServer);

        PeerConnectionFactory.InitializationOptions initializationOptions =
                PeerConnectionFactory.InitializationOptions.builder(mainCallActivity)
                        .createInitializationOptions();
        // Global initialization has to run before PeerConnectionFactory.builder() is used.
        PeerConnectionFactory.initialize(initializationOptions);

        PeerConnectionFactory.Options peerConnectionFactoryOptions = new PeerConnectionFactory.Options();

        // The two booleans enable the Intel VP8 encoder and H.264 High Profile.
        DefaultVideoEncoderFactory defaultVideoEncoderFactory =
                new DefaultVideoEncoderFactory(
                        mainCallActivity.eglBase.getEglBaseContext(),
                        true,
                        true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory =
                new DefaultVideoDecoderFactory(mainCallActivity.eglBase.getEglBaseContext());

        mainCallActivity.peerConnectionFactory =
                PeerConnectionFactory.builder()
                        .setOptions(peerConnectionFactoryOptions)
                        .setVideoEncoderFactory(defaultVideoEncoderFactory)
                        .setVideoDecoderFactory(defaultVideoDecoderFactory)
                        .createPeerConnectionFactory();
        mainCallActivity.audioConstraints = new MediaConstraints();

        CameraEnumerator cameraEnumerator;
        // Camera2 is used when the device supports it; otherwise Camera1 with false, which
        // delivers frames in byte buffers rather than textures.
        if (Camera2Enumerator.isSupported(mainCallActivity)) {
            cameraEnumerator = new Camera2Enumerator(mainCallActivity);
        } else {
            cameraEnumerator = new Camera1Enumerator(false);
        }

        // Also stores the capturer in the videoCapturer field as a side effect.
        VideoCapturer videoCapturer = mainCallActivity.createCameraCapturer(cameraEnumerator);

        // With no usable camera, no video source or track is made and the call carries audio only;
        // createPeerConnection skips a null videoTrack.
        if (videoCapturer != null) {
            // Frames from the camera arrive on the helper's "CaptureThread" thread, tied to the
            // shared EGL context.
            SurfaceTextureHelper surfaceTextureHelper =
                    SurfaceTextureHelper.create(
                            "CaptureThread",
                            mainCallActivity.eglBase.getEglBaseContext());
            mainCallActivity.surfaceTextureHelper = surfaceTextureHelper;

            if (mainCallActivity.peerConnectionFactory != null) {
                mainCallActivity.videoSource
                        = mainCallActivity.peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());
            }
            if (mainCallActivity.videoSource != null) {
                // Initializing with the source's observer routes every captured frame into
                // videoSource.
                videoCapturer.initialize(
                        surfaceTextureHelper,
                        mainCallActivity.getApplicationContext(),
                        mainCallActivity.videoSource.getCapturerObserver());
            }
            if (mainCallActivity.peerConnectionFactory != null) {
                mainCallActivity.videoTrack
                        = mainCallActivity.peerConnectionFactory.createVideoTrack("100", mainCallActivity.videoSource);
            }
            // Requests 1080 by 720 at 30 frames per second.
            videoCapturer.startCapture(1080, 720, 30);
            mainCallActivity.localRenderer.setVisibility(View.VISIBLE);
            if (mainCallActivity.videoTrack != null) {
                mainCallActivity.videoTrack.addSink(mainCallActivity.localRenderer);
            }
            // Mirrors only the local preview; frames sent to the peer stay unmirrored.
            mainCallActivity.localRenderer.setMirror(true);
        }

        if (mainCallActivity.peerConnectionFactory != null) {
            mainCallActivity.audioSource
                    = mainCallActivity.peerConnectionFactory.createAudioSource(mainCallActivity.audioConstraints);
            mainCallActivity.audioTrack
                    = mainCallActivity.peerConnectionFactory.createAudioTrack("101",
                    mainCallActivity.audioSource);
        }

        // A missing extra reads as false and leads to the branch that parses an offer from the
        // intent.
        boolean isIncomingCall = mainCallActivity.getIntent().getBooleanExtra(
                CipherClient.init(),
                false);

        // This branch builds no connection; onSignalingMessage builds one and sends an offer when
        // the matching message type arrives.
        if (isIncomingCall) {
            mainCallActivity.peerId
                    = mainCallActivity.getIntent().getIntExtra(CipherClient.cuid(), 0);
            mainCallActivity.callerName
                    = mainCallActivity.getIntent().getStringExtra(CipherClient.cuname());
            mainCallActivity.getIntent().getStringExtra(CipherClient.cuimg());
            CallManager.getInstance();
            JsonObject callRequest = new JsonObject();
            callRequest.addProperty(CipherClient.typ(), CipherClient.nc());
            callRequest.addProperty(CipherClient.opuid(), mainCallActivity.peerId);
            // The socket is held statically by CallManager; when it is null the request is dropped
            // without any error.
            SignalingSocket socket = CallManager.socket;
            if (socket != null) {
                socket.emit(CipherClient.nc(), callRequest);
            }
        } else {

            // The extra holds JSON whose offer field is itself a JSON string containing the SDP,
            // so it is parsed twice.
            String rtcJSON
                    = mainCallActivity.getIntent().getStringExtra(CipherClient.rtcjsn());
            JSONObject rtcJSONObject = null;
            try {
                rtcJSONObject = new JSONObject(rtcJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject offerObject
                        = new JSONObject(rtcJSONObject.getString(CipherClient.ofr()));
                // peerId is set before the connection is built, so candidates it later emits are
                // addressed to this peer.
                mainCallActivity.peerId
                        = rtcJSONObject.getInt(CipherClient.opuid());
                mainCallActivity.createPeerConnection();

                if (mainCallActivity.peerConnection != null) {
                    // Only the remote offer is applied here; no answer is created in this method.
                    mainCallActivity.peerConnection.setRemoteDescription(
                            new SdpObserverAdapter(CipherClient.lsr()),
                            new SessionDescription(SessionDescription.Type.OFFER,
                                    offerObject.getString(CipherClient.sdp())));
                }

                rtcJSONObject.getString(CipherClient.picurl());
                mainCallActivity.callerName = rtcJSONObject.getString(CipherClient.onam());
                mainCallActivity.callId = rtcJSONObject.getString(CipherClient.callid());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Shows null as text if no name was read in the branch taken.
        mainCallActivity.callerNameView.setText(mainCallActivity.callerName);
    }

    /**
     * Takes the first video track of a remote stream, so the stream must carry at least one.
     * Attaching is posted to the UI thread because onAddStream fires on a WebRTC thread.
     */
    public static void handleRemoteStream(MainCallActivity mainCallActivity,
                                          MediaStream mediaStream) {
        VideoTrack remoteVideoTrack = mediaStream.videoTracks.get(0);
        mainCallActivity.runOnUiThread(new VideoTrackAttacher(mainCallActivity, remoteVideoTrack));
    }

    public static void handleRemoteHangup(MainCallActivity mainCallActivity) {
        mainCallActivity.endCall();
    }

    /**
     * The candidate arrives as a JSON string nested under one key, with the same three keys that
     * onIceCandidate writes. Every exception is caught, so a malformed message is logged and
     * dropped.
     */
    public static void handleIceCandidate(MainCallActivity mainCallActivity,
                                          JSONObject data) {
        try {
            JSONObject iceCandidateObject = new JSONObject(data.getString(CipherClient.cdate()));
            if (mainCallActivity.peerConnection != null) {
                mainCallActivity.peerConnection.addIceCandidate(
                        new IceCandidate(iceCandidateObject.getString(CipherClient.sdpmd()), iceCandidateObject.getInt(CipherClient.sdpind()),
                                iceCandidateObject.getString(CipherClient.sdp())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleAnswer(MainCallActivity mainCallActivity,
                                    JSONObject data) {
        try {
            // callId is recorded first, so it is kept even when the offer field that follows is
            // malformed.
            mainCallActivity.callId = data.getString(CipherClient.callid());
            JSONObject answerObject = new JSONObject(data.getString(CipherClient.ofr()));
            if (mainCallActivity.peerConnection != null) {
                mainCallActivity.peerConnection.setRemoteDescription(
                        new SdpObserverAdapter(CipherClient.lsr()),
                        new SessionDescription(
                                SessionDescription.Type.fromCanonicalForm(data.getString(CipherClient.typ()).toLowerCase()),
                                answerObject.getString(CipherClient.sdp())
                        ));
            }

            mainCallActivity.adjustLocalVideoLayout();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the peerConnection field with a fresh connection built from the current ICE servers
     * and tracks.
     */
    public static void recreatePeerConnection(MainCallActivity mainCallActivity) {
        mainCallActivity.createPeerConnection();
    }

    public static void sendOffer(MainCallActivity mainCallActivity,
                                 String callId) {

        // Constraints are rebuilt on each call, so repeated offers don't pile up duplicate
        // mandatory pairs.
        mainCallActivity.offerConstraints = new MediaConstraints();

        mainCallActivity.offerConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(CipherClient.offraudio(), "true"));
        mainCallActivity.offerConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(CipherClient.offrvedio(), "true"));

        if (mainCallActivity.peerConnection != null) {
            // The local SDP is handled by LocalOfferObserver, which also receives the call id.
            // Nothing is sent when there is no connection.
            mainCallActivity.peerConnection.createOffer(
                    new LocalOfferObserver(mainCallActivity,
                            CipherClient.lclofr(), callId),
                    mainCallActivity.offerConstraints);
        }
    }

    public final void initRenderers() {
        // Must run before any codec factory or capture helper is built, since all of them take
        // this context.
        eglBase = EglBase.create();

        localRenderer.init(eglBase.getEglBaseContext(), null);
        remoteRenderer.init(eglBase.getEglBaseContext(), null);

        // Both renderers are drawn as media overlays above the normal view hierarchy.
        localRenderer.setZOrderMediaOverlay(true);
        remoteRenderer.setZOrderMediaOverlay(true);

        switchCameraButton.setOnClickListener(this);
        reportUserView.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        cameraToggleButton.setOnClickListener(this);

        // Registers this activity for signaling callbacks; onDestroy undoes this.
        CallManager.getInstance().signalingListener = this;
    }

    public final void createPeerConnection() {
        // Every call creates a new connection and overwrites the field, using whatever iceServers,
        // audioTrack and videoTrack hold at that moment.
        PeerConnection.RTCConfiguration configuration
                = new PeerConnection.RTCConfiguration(iceServers);
        // TCP candidates are turned off, so only UDP candidates are gathered. All media is bundled
        // on one transport with RTCP muxed, gathering continues through network changes, and the
        // certificate is ECDSA.
        configuration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        configuration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        configuration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        configuration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;

        configuration.keyType = PeerConnection.KeyType.ECDSA;

        if (peerConnectionFactory != null) {
            peerConnection = peerConnectionFactory
                    .createPeerConnection(configuration, new PeerConnectionObserverAdapter(CipherClient.lpc()) {
                        @Override
                        public void onAddStream(final MediaStream mediaStream) {
                            MainCallActivity.handleRemoteStream(MainCallActivity.this, mediaStream);
                        }

                        @Override
                        public void onIceCandidate(
                                final IceCandidate iceCandidate) {
                            try {
                                // Writes the same three keys that handleIceCandidate reads on the
                                // far side, each sent to the current peerId.
                                JSONObject candidateJson = new JSONObject();
                                candidateJson.put(CipherClient.sdp(), iceCandidate.sdp);
                                candidateJson.put(CipherClient.sdpind(), iceCandidate.sdpMLineIndex);
                                candidateJson.put(CipherClient.sdpmd(), iceCandidate.sdpMid);
                                CallManager.getInstance().sendIceCandidate(candidateJson, peerId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onIceConnectionChange(
                                final PeerConnection.IceConnectionState iceConnectionState) {
                            // The observer runs on a WebRTC thread, so view changes are posted to
                            // the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only CONNECTED changes the screen; later states such as
                                    // disconnection leave the controls shown and the timer
                                    // running.
                                    if (iceConnectionState != PeerConnection.IceConnectionState.CONNECTED) {
                                        return;
                                    }
                                    callTimer.setVisibility(View.VISIBLE);
                                    // Setting the base to now makes the chronometer count from
                                    // 00:00.
                                    callTimer.setBase(SystemClock.elapsedRealtime());
                                    callTimer.start();
                                    muteButton.setVisibility(View.VISIBLE);
                                    reportUserView.setVisibility(View.VISIBLE);
                                    connected = true;
                                    switchCameraButton.setVisibility(View.VISIBLE);
                                    cameraToggleButton.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });
        }

        MediaStream mediaStream;
        if (peerConnectionFactory != null) {
            // One local stream, "102", carries the audio track and the video track if one exists,
            // and is attached with the stream-based addStream API.
            mediaStream = peerConnectionFactory.createLocalMediaStream("102");
        } else {
            mediaStream = null;
        }
        if (mediaStream != null) {
            mediaStream.addTrack(audioTrack);
            if (videoTrack != null) {
                mediaStream.addTrack(videoTrack);
            }
            if (peerConnection != null) {
                peerConnection.addStream(mediaStream);
            }
        }
    }

    public final void setMicrophoneMuted(boolean state) {

        // Mutes the device microphone through AudioManager rather than disabling the audio track.
        // Because the setting is system-wide, endCall turns it back off.
        audioSwitch.audioDeviceManager.audioManager.setMicrophoneMute(state);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibCameraDisable:
                // Turning the camera off stops capture instead of disabling the track. Without a
                // capturer, neither cameraEnabled nor the button changes.
                if (cameraEnabled) {
                    if (videoCapturer != null) {
                        cameraEnabled = false;
                        cameraToggleButton.setBackgroundResource(R.drawable.given_option_choice);
                        try {
                            videoCapturer.stopCapture();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (videoCapturer != null) {
                        cameraEnabled = true;
                        cameraToggleButton.setBackgroundResource(R.drawable.given_option_notchoice);
                        // Restarts capture at 1280 by 720, 30 frames per second.
                        videoCapturer.startCapture(1280, 720, 30);
                    }
                }
                break;

            case R.id.ibMute:
                if (!muted) {
                    muteButton.setBackgroundResource(R.drawable.given_option_choice);
                    muted = true;
                    setMicrophoneMuted(true);
                } else {
                    muteButton.setBackgroundResource(R.drawable.given_option_notchoice);
                    muted = false;
                    setMicrophoneMuted(false);
                }
                break;

            case R.id.report_user:
                // A new builder is stored on each click; onDestroy relies on this field to know a
                // dialog may be open.
                reportDialog = new ReportIssueDialog.ReportIssueDialogBuilder(this);
                reportDialog.cancelable = true;
                reportDialog.callback = new ReportListener(this);
                reportDialog.show();
                break;

            case R.id.ibHangUp:
                // The peer is told first because endCall finishes the activity.
                CallManager.getInstance().sendHangUp(peerId);
                endCall();
                break;

            case R.id.ibSwitch:
                // Only camera capturers can switch; CameraSwitchObserver receives the result.
                if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
                    ((CameraVideoCapturer) videoCapturer).switchCamera(
                            new CameraSwitchObserver(MainCallActivity.this));
                }
                break;
        }
    }

    /**
     * Tries front cameras first, then the others, and returns the first capturer created. Each
     * attempt is also written to videoCapturer, so failing every attempt leaves the field null,
     * and an empty device list returns null without touching it. Example: devices ["0" back, "1"
     * front] return the capturer for "1" from the first loop.
     */
    public final VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        String[] deviceNames = enumerator.getDeviceNames();

        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer capturer
                        = enumerator.createCapturer(deviceName, null);

                videoCapturer = capturer;

                if (capturer != null) {
                    return capturer;
                }
            }
        }

        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer capturer
                        = enumerator.createCapturer(deviceName, null);

                videoCapturer = capturer;

                if (capturer != null) {
                    return capturer;
                }
            }
        }

        return null;
    }

    /**
     * Teardown order: close the connection, stop and dispose the capturer, call audioSwitch.stop(),
     * release both renderers, dispose the texture helper, the sources and the factory, release the
     * EGL context, clear the mute, then finish. The connection, capturer and engine fields are
     * nulled, so a repeated call skips those steps.
     */
    public final void endCall() {

        try {
            // Any exception ends the whole teardown, so the steps after it, finish() included, are
            // skipped.
            if (peerConnectionFactory != null) {
                // Stops an AEC dump in case one was started.
                peerConnectionFactory.stopAecDump();
            }
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                videoCapturer = null;
            }
            if (audioSwitch != null) {
                audioSwitch.stop();
            }
            localRenderer.release();
            remoteRenderer.release();
            if (surfaceTextureHelper != null) {
                surfaceTextureHelper.dispose();
                surfaceTextureHelper = null;
            }
            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
            }
            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
            }
            if (peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
                peerConnectionFactory = null;
            }
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
            // Undoes any mute set with the mute button, since that mute applies to the whole
            // device.
            setMicrophoneMuted(false);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sizes the preview to 27.5% of screen width, with height 1.5 times that width. Example: 1080
     * px gives a width of 297 and a height of 445 (445.5 truncated).
     */
    public final void adjustLocalVideoLayout() {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) localRenderer.getLayoutParams();

        double previewWidth = getResources().getDisplayMetrics().widthPixels * 0.275;
        params.width = (int) previewWidth;
        params.height = (int) (((previewWidth / 2) * 3));

        localRenderer.setLayoutParams(params);
    }

    public void onSignalingMessage(JSONObject message) {
        // Messages are handled on the UI thread, where the handlers touch views and the connection
        // fields.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The type field is read again for each comparison; a type that matches none
                    // of the four is ignored.
                    if (message.getString(CipherClient.typ()).equals(CipherClient.cdate())) {
                        MainCallActivity.handleIceCandidate(MainCallActivity.this, message);
                    } else if (message.getString(CipherClient.typ()).equals(CipherClient.ans())) {
                        MainCallActivity.handleAnswer(MainCallActivity.this, message);
                    } else if (message.getString(CipherClient.typ()).equals(CipherClient.rjc())) {
                        MainCallActivity.handleRemoteHangup(MainCallActivity.this);
                    } else if (message.getString(CipherClient.typ()).equals(CipherClient.rfc())) {
                        // Builds a new connection before the offer, and passes the message's name
                        // field as the offer's call id.
                        MainCallActivity.recreatePeerConnection(MainCallActivity.this);
                        MainCallActivity.sendOffer(MainCallActivity.this,
                                message.getString(CipherClient.onam()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly; it asks first. "Yes" sends a hang-up and runs
        // endCall, and "No" only closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(MainCallActivity.this);
        alert.setTitle("End Call");
        alert.setMessage("Do you really want to end this call?");
        alert.setCancelable(true);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                CallManager.getInstance().sendHangUp(peerId);
                endCall();
            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }
}
