// Shared by the ad stand-ins: the plain full-screen placeholder a filled full-screen ad shows
// (the word "Ad" and a Close button).
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;


public class AdPlaceholder {
    public static Dialog show(Context context, Runnable onClosed) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.DKGRAY);
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        word.setTextSize(40);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(word);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        return dialog;
    }
}
