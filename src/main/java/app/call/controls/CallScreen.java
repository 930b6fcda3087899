/*
 * Abstract base for call screens: it holds the mute flag, the CallControls set in onAttach and the
 * end-call button, and requires subclasses to implement setCallActive.
 */
package app.call.controls;

import android.widget.ImageButton;

/**
 * A call screen fragment: its mic state, the call it drives and its end-call button.
 */
public abstract class CallScreen extends CallBaseFragment {
    public boolean micMuted;
    public CallControls callControls;
    public ImageButton endCallButton;

    /** Turns the in-call controls on (connected) or off. */
    public abstract void setCallActive(boolean active);
}
