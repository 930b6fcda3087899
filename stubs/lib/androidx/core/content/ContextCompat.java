// Stand-in for the support library's ContextCompat: the permission check.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    private ContextCompat() {
    }

    /** Context.checkSelfPermission: 0 when granted, -1 when not. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
