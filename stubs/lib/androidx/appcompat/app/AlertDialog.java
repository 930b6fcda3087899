// Stand-in for the support library's AlertDialog: its builder fills an AlertController.AlertParams
// object and builds a framework android.app.AlertDialog from it.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog {
    private AlertDialog() {
    }

    public static class Builder {
        public final AlertController.AlertParams P = new AlertController.AlertParams();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Creates the dialog from the params. */
        public android.app.AlertDialog create() {
            return new android.app.AlertDialog.Builder(context)
                    .setTitle(P.mTitle)
                    .setMessage(P.mMessage)
                    .setPositiveButton(P.mPositiveButtonText, P.mPositiveButtonListener)
                    .setNegativeButton(P.mNegativeButtonText, P.mNegativeButtonListener)
                    .create();
        }
    }
}
