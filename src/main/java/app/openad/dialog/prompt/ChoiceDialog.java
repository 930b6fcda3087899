/*
 * Holds the settings for an option dialog and keeps the activity and dialog in static fields,
 * shared by every instance and read by the Choice listeners.
 */
package app.openad.dialog.prompt;

import android.app.Activity;
import android.app.Dialog;

public class ChoiceDialog {

    public static Activity activity;
    public static Dialog dialog;

    public ChoiceDialog(ChoiceDialogBuilder builder) {
        activity = builder.activity;
    }

    public static class ChoiceDialogBuilder {
        public Activity activity;
        public boolean cancelable;
        public OptionCallback callback;

        public ChoiceDialogBuilder(Activity activity) {
            this.activity = activity;
        }

    }
}
