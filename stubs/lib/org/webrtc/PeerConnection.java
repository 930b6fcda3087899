// Stands in for org.webrtc.PeerConnection of the WebRTC media engine. A plain engine: descriptions carry an SDP
// text made from the local streams; once both the local and the remote description are set, the connection
// gathers one host candidate and goes CHECKING; once the peer's candidate has been added too, it reaches CONNECTED
// and adds the peer's stream (its tracks read from the remote SDP).
// Work runs in order on the connection's own signaling thread, and so do the observer's callbacks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ICE servers, TCP and gathering policies and key type in the configuration are stored but
 * never used; only bundlePolicy shapes the SDP. WebRTC's connection applies all of these settings.
 */
public class PeerConnection {
    public enum TcpCandidatePolicy { DISABLED }

    public enum BundlePolicy { MAXBUNDLE }

    public enum RtcpMuxPolicy { REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_CONTINUALLY }

    public enum KeyType { ECDSA }

    /** In the engine's order: callers read ordinal 2 as CONNECTED. */
    public enum IceConnectionState { NEW, CHECKING, CONNECTED }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState newState);

        void onAddStream(MediaStream stream);
    }

    public static class IceServer {
        public final List<String> urls = new ArrayList<>();
        public String username = "";
        public String password = "";

        public static Builder builder(String url) {
            return new Builder(url);
        }

        public static class Builder {
            private final IceServer server = new IceServer();

            Builder(String url) {
                server.urls.add(url);
            }

            public Builder setUsername(String username) {
                server.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                server.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return server;
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public KeyType keyType;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final Random RANDOM = new Random();
    private final RTCConfiguration configuration;
    private final Observer observer;
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "signaling");
        thread.setDaemon(true);
        return thread;
    });
    private final long sessionId = Math.abs(RANDOM.nextLong());
    private final String iceUfrag = Long.toString(Math.abs(RANDOM.nextLong()), 36);
    private final List<MediaStream> localStreams = new CopyOnWriteArrayList<>();
    /** Candidates the peer sent, in the order they were added. */
    private final List<IceCandidate> remoteCandidates = new CopyOnWriteArrayList<>();
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private volatile IceConnectionState state = IceConnectionState.NEW;
    private volatile boolean closed;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    /**
     * Constraints are ignored, so the offer has sections only for the local tracks. WebRTC reads
     * constraints such as OfferToReceiveAudio to add receive-only sections.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp("actpass"))));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called without a remote offer.");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp("active")));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        post(() -> {
            localDescription = description;
            sdpObserver.onSetSuccess();
            check();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        post(() -> {
            // The "v=0" prefix is the only check, whereas WebRTC parses the whole description and
            // rejects malformed lines.
            if (!description.description.startsWith("v=0")) {
                sdpObserver.onSetFailure("Failed to parse the session description.");
                return;
            }
            remoteDescription = description;
            sdpObserver.onSetSuccess();
            check();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (closed) {
            return false;
        }
        // This is accepted even before a remote description is set, where WebRTC's addIceCandidate
        // fails. The candidate's text is never read.
        remoteCandidates.add(candidate);
        post(this::check);
        return true;
    }

    public void close() {
        closed = true;
        signalingThread.shutdownNow();
    }

    private void post(Runnable work) {
        if (!closed) {
            signalingThread.execute(() -> {
                if (!closed) {
                    work.run();
                }
            });
        }
    }

    /** Negotiated: gathers and checks; checking with a candidate of the peer: connects. */
    private void check() {
        if (localDescription == null || remoteDescription == null) {
            return;
        }
        if (state == IceConnectionState.NEW) {
            // There is always exactly one loopback host candidate, on a port from 49152 up to
            // 65535 (49152 plus 0 to 16383). WebRTC gathers candidates from the device's
            // interfaces and the configured ICE servers.
            int port = 49152 + RANDOM.nextInt(16384);
            observer.onIceCandidate(new IceCandidate("0", 0,
                    "candidate:" + Math.abs(iceUfrag.hashCode()) + " 1 udp 2122260223 127.0.0.1 " + port + " typ host"));
            state = IceConnectionState.CHECKING;
            observer.onIceConnectionChange(state);
        }
        if (state != IceConnectionState.CHECKING || remoteCandidates.isEmpty()) {
            return;
        }
        // Any added candidate leads straight to CONNECTED with no connectivity check. Real ICE
        // first needs an answer over a candidate pair.
        state = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(state);
        MediaStream remote = new MediaStream("remote");
        String text = remoteDescription.description;
        if (text.contains("m=audio")) {
            remote.addTrack(new AudioTrack("remote-audio"));
        }
        if (text.contains("m=video")) {
            remote.addTrack(new VideoTrack("remote-video", null));
        }
        observer.onAddStream(remote);
    }

    /** An SDP text with one media section per local track. */
    private String sdp(String setup) {
        StringBuilder text = new StringBuilder("v=0\r\no=- ").append(sessionId).append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        List<String> sections = new ArrayList<>();
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                sections.add("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=msid:" + stream.getId() + " " + track.id() + "\r\n");
            }
            for (VideoTrack track : stream.videoTracks) {
                sections.add("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:" + stream.getId() + " " + track.id() + "\r\n");
            }
        }
        if (configuration.bundlePolicy == BundlePolicy.MAXBUNDLE && !sections.isEmpty()) {
            text.append("a=group:BUNDLE");
            for (int mid = 0; mid < sections.size(); mid++) {
                text.append(' ').append(mid);
            }
            text.append("\r\n");
        }
        for (int mid = 0; mid < sections.size(); mid++) {
            text.append(sections.get(mid)).append("c=IN IP4 0.0.0.0\r\na=mid:").append(mid)
                    .append("\r\na=ice-ufrag:").append(iceUfrag).append("\r\na=setup:").append(setup).append("\r\n");
        }
        return text.toString();
    }
}
