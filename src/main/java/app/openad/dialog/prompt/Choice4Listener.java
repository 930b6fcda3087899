/*
 * Click handler for option 4: closes the shared static ChoiceDialog.dialog, then reports 4 to the
 * builder's callback, which must be non-null.
 */
package app.openad.dialog.prompt;

import android.view.View;

public class Choice4Listener implements View.OnClickListener {

    public final ChoiceDialog.ChoiceDialogBuilder builder;

    public Choice4Listener(ChoiceDialog.ChoiceDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        ChoiceDialog.dialog.dismiss();
        builder.callback.onOptionSelected(4);
    }
}
