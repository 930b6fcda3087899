// Stand-in for the support library's AlertDialog under a short name: its builder fills an
// AlertController.b_2 params object and builds a framework android.app.AlertDialog from it.
package c.b.k;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class g_2 {
    private g_2() {
    }

    public static class a_2 {
        public final AlertController.b_2 a = new AlertController.b_2();
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        /** Creates the dialog from the params. */
        public AlertDialog a() {
            return new AlertDialog.Builder(context)
                    .setTitle(a.f)
                    .setMessage(a.h)
                    .setPositiveButton(a.i, a.j)
                    .setNegativeButton(a.k, a.l)
                    .create();
        }
    }
}
