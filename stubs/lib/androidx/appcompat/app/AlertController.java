// Stand-in for the support library's AlertController: only its params holder AlertParams (see AlertDialog).
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {
    private AlertController() {
    }

    public static class AlertParams {
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
    }
}
