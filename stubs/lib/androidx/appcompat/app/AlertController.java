// Stand-in for the support library's AlertController: only its params holder b_2 (see c.b.k.g_2).
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {
    private AlertController() {
    }

    public static class b_2 {
        /** Title. */
        public CharSequence f;
        /** Message. */
        public CharSequence h;
        /** Positive button text and listener. */
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        /** Negative button text and listener. */
        public CharSequence k;
        public DialogInterface.OnClickListener l;
    }
}
