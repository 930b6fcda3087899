// Stand-in for the support library's ContextCompat under a short name: the permission check.
package c.i.f;

import android.content.Context;

public class a_2 {
    private a_2() {
    }

    /** Context.checkSelfPermission: 0 when granted, -1 when not. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
