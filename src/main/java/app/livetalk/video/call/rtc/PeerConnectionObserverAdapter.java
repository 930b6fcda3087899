/*
 * Implements WebRTC's PeerConnection.Observer by writing each handled callback to the debug log.
 */
package app.livetalk.video.call.rtc;

import android.util.Log;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/** Logs each connection event under its name; subclasses act on the ones they need. */
public class PeerConnectionObserverAdapter implements PeerConnection.Observer {
    public final String name;

    /**
     * The name becomes the log tag for every message.
     */
    public PeerConnectionObserverAdapter(String name) {
        this.name = name;
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        // Only the candidate's SDP string is logged; nothing is sent onward unless a subclass
        // overrides this.
        Log.d(name, "onIceCandidate " + candidate.sdp);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        Log.d(name, "onIceConnectionChange " + newState);
    }

    @Override
    public void onAddStream(MediaStream stream) {
        Log.d(name, "onAddStream " + stream.getId());
    }
}
