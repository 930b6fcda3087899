/*
 * Shows a title-less dialog with a transparent background and the showingdialog layout, storing it
 * in a static field. Each show replaces the stored reference, and dismissIfShowing closes only
 * that latest dialog.
 */
package app.openad.dialog.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.chat.livetalk.randomvideocall.R;

public class ShowingDialog {

    public static Activity activity;
    public static Dialog dialog;

    private ShowingDialog(ShowingDialogBuilder builder) {
        activity = builder.activity;
    }

    public static class ShowingDialogBuilder {
        public Activity activity;
        public boolean cancelable;
        public ShowingDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShowingDialog show() {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.showingdialog);
            dialog.show();
            return new ShowingDialog(this);
        }

        public void dismissIfShowing() {
            // The null and isShowing checks make a call with no dialog, or after the dialog was
            // cancelled or dismissed, do nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }
}
