/*
 * Ends the call on a click, first marking the screen inactive and disabling the end button so
 * later clicks are not delivered.
 */
package app.call.controls;

import android.view.View;

public class EndCallClickListener implements View.OnClickListener {
    public final CallScreen owner;

    public EndCallClickListener(CallScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setCallActive(false);
        owner.endCallButton.setEnabled(false);
        owner.endCallButton.setActivated(false);
        owner.callControls.endCall();
    }
}
