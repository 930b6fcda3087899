/*
 * Passes the context and theme resource straight to Dialog and adds no behaviour of its own.
 */
package app.openad.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of StyledDialog: a framework dialog with the given theme.
 */
public class BaseStyledDialog extends Dialog {
    public BaseStyledDialog(Context context, int theme) {
        super(context, theme);
    }
}
