/*
 * Implements WebRTC's SdpObserver with every callback only writing a debug log tagged with the
 * given name. Subclasses override just the outcomes they act on.
 */
package app.util;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/** Logs each outcome under its name; subclasses act on the ones they need. */
public class SdpObserverAdapter implements SdpObserver {
    public final String name;

    public SdpObserverAdapter(String name) {
        this.name = name;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // Logs the description's type, such as offer or answer, but not its SDP text.
        Log.d(name, "onCreateSuccess " + sessionDescription.type);
    }

    @Override
    public void onSetSuccess() {
        Log.d(name, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String error) {
        Log.d(name, "onCreateFailure " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.d(name, "onSetFailure " + error);
    }
}
