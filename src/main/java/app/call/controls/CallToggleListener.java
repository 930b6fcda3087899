/*
 * Keeps the owning screen's micMuted flag and the call's microphone in step with a toggle, where a
 * checked button means muted.
 */
package app.call.controls;

import android.widget.CompoundButton;

public class CallToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final CallScreen owner;

    public CallToggleListener(CallScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.micMuted = isChecked;
        owner.callControls.setMicMuted(isChecked);
    }
}
