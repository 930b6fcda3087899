/*
 * Dialog click handler that asks again for phone-state, camera and microphone permission on the
 * stored activity. The answer arrives in that activity's onRequestPermissionsResult.
 */
package app.call.core.base.session;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * "Grant" on the home screen's permissions dialog: asks again for the three call permissions,
 * with the request code the home screen checks.
 */
public class GrantPermissionsListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public GrantPermissionsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 3 must match the code the activity checks in its result callback. The
        // dialog is not dismissed here.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 3);
    }
}
