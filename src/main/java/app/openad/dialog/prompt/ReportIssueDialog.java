/*
 * Shows a title-less dialog with the deline_call layout, whose four report rows map to options 0
 * through 3. Each row click dismisses the dialog and then passes that row's index to the builder's
 * OptionCallback. The dialog lives in a static field, so a second show replaces the one reachable
 * through ReportIssueDialog.dialog.
 */
package app.openad.dialog.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.chat.livetalk.randomvideocall.R;

public class ReportIssueDialog {

    public static Activity activity;
    public static Dialog dialog;

    private ReportIssueDialog(ReportIssueDialogBuilder builder) {
        activity = builder.activity;
    }

    public static class ReportIssueDialogBuilder {
        public Activity activity;
        public boolean cancelable;
        public OptionCallback callback;

        public ReportIssueDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ReportIssueDialog show() {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Replaces the window's default background with a transparent one so only the layout
            // draws.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.deline_call);

            // The layout must contain all four ids; when a callback is set, a missing one is null
            // and fails as its listener is attached.
            final RelativeLayout issue0 = (RelativeLayout) dialog.findViewById(R.id.report_issue_0);
            final RelativeLayout issue1 = (RelativeLayout) dialog.findViewById(R.id.report_issue_1);
            final RelativeLayout issue2 = (RelativeLayout) dialog.findViewById(R.id.report_issue_2);
            final RelativeLayout issue3 = (RelativeLayout) dialog.findViewById(R.id.report_issue_3);

            // Without a callback the rows get no click listeners, so tapping them neither closes
            // the dialog nor reports anything.
            if (callback != null) {
                issue0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissal comes before the callback, and the static field is read at
                        // click time, so it refers to whichever dialog show created last.
                        dialog.dismiss();

                        callback.onOptionSelected(0);
                    }
                });

                issue1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        callback.onOptionSelected(1);
                    }
                });

                issue2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        callback.onOptionSelected(2);
                    }
                });

                issue3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        callback.onOptionSelected(3);
                    }
                });
            }

            dialog.show();

            // The returned object only records the activity statically; the dialog itself is
            // reached through the static dialog field.
            return new ReportIssueDialog(this);
        }
    }
}
