/*
 * Activity base that adds only a field; the call fragment stores its end-call button there.
 */
package app.call.core.base.controls;

import android.view.View;

import app.openad.session.BaseActivity;

/**
 * A call screen that is registered on the application while its call runs, so a phone-state
 * change can end the call through its end-call button.
 */
public class CallActivity extends BaseActivity {
    public View endCallButton;
}
