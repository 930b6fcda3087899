/*
 * Dialog click handler that only dismisses the dialog; the constructor does not keep the activity
 * it receives.
 */
package app.call.core.base.session;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Cancel" on the home screen's permissions dialog: closes it.
 */
public class CancelPermissionsListener implements DialogInterface.OnClickListener {
    public CancelPermissionsListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
