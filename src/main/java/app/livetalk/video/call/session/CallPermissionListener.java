/*
 * Dexter callback for the call screen's permission check: it starts the call through
 * MainCallActivity.initCall or closes the activity.
 */
package app.livetalk.video.call.session;

import com.chat.livetalk.randomvideocall.callingactivities.MainCallActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

/** Camera and microphone granted: the call is set up. Otherwise the call screen closes. */
public class CallPermissionListener implements MultiplePermissionsListener {
    public final MainCallActivity activity;

    public CallPermissionListener(MainCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // A single denied permission is enough to finish the activity; there is no retry here.
        if (report.areAllPermissionsGranted()) {
            MainCallActivity.initCall(activity);
        } else {
            activity.finish();
        }
    }
}
