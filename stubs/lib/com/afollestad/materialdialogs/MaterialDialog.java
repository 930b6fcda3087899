// Stand-in for the material-dialogs dialog and its builder: a framework Dialog holding the builder's
// custom view and, when positiveText is set, one positive button that calls onPositiveCallback and,
// with autoDismiss, dismisses the dialog.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class MaterialDialog extends Dialog {
    public Button positiveButton;

    /**
     * Ignores the builder's theme, progress and wrapCustomViewInScroll, which the library applies;
     * it also shows no title or extra buttons.
     */
    public MaterialDialog(Builder builder) {
        super(builder.context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A null customView makes addView throw, whereas the library builds the dialog without
        // one.
        layout.addView(builder.customView);
        if (builder.positiveText != null) {
            positiveButton = new Button(builder.context);
            positiveButton.setText(builder.positiveText);
            positiveButton.setOnClickListener(v -> {
                if (builder.onPositiveCallback != null) builder.onPositiveCallback.onClick(this);
                if (builder.autoDismiss) dismiss();
            });
            layout.addView(positiveButton);
        }
        setContentView(layout);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    /** Button callback. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog);
    }

    public static class Builder {
        public final Context context;
        public Theme theme;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        /** Progress marker: -2 means no progress dialog. */
        public int progress = -2;
        public View customView;
        public boolean wrapCustomViewInScroll;
        public CharSequence positiveText;
        public SingleButtonCallback onPositiveCallback;
        public boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
