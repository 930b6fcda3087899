// Stand-in for the support library's ActivityCompat under a short name: the permission request.
package c.i.e;

import android.app.Activity;

public class a_2 {
    private a_2() {
    }

    /** Activity.requestPermissions; the answer comes to onRequestPermissionsResult. */
    public static void l(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
