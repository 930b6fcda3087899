// Stand-in for the support library's ActivityCompat: the permission request.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    private ActivityCompat() {
    }

    /** Activity.requestPermissions; the answer comes to onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23, whereas ActivityCompat also serves older versions.
        activity.requestPermissions(permissions, requestCode);
    }
}
