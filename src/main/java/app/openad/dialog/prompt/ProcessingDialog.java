/*
 * Shows a title-less dialog with a transparent background and the processingdialog layout, keeping
 * it in a static field so the builder's dismiss can close it later. Each show creates a new Dialog
 * and replaces the stored one, so only the latest is reachable.
 */
package app.openad.dialog.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.chat.livetalk.randomvideocall.R;

public class ProcessingDialog {

    public static Activity activity;
    public static Dialog dialog;

    private ProcessingDialog(ProcessingDialogBuilder builder) {
        activity = builder.activity;
    }

    public static class ProcessingDialogBuilder {
        public Activity activity;
        public boolean cancelable;
        public ProcessingDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ProcessingDialog show() {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // cancelable is false unless the caller sets it before show.
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.processingdialog);
            dialog.show();

            return new ProcessingDialog(this);
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }
}
