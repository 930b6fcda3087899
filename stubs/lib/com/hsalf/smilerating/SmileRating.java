// Stand-in for the SmileRating widget: a row of five tappable faces (terrible .. great); a tap
// selects one.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {
    private static final String[] FACES = {"\uD83D\uDE16", "\uD83D\uDE1E", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE04"};
    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};

    private int selected = -1;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < FACES.length; i++) {
            final int index = i;
            TextView face = new TextView(context);
            face.setText(FACES[i] + "\n" + NAMES[i]);
            face.setGravity(Gravity.CENTER);
            face.setPadding(pad, pad, pad, pad);
            face.setOnClickListener(v -> select(index));
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /**
     * A tap informs no listener, whereas the real widget offers OnSmileySelectionListener and
     * OnRatingSelectedListener.
     */
    private void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            getChildAt(i).setBackgroundColor(i == index ? 0xFFFFD54F : Color.TRANSPARENT);
        }
    }

    /** The selected face, 0 (terrible) .. 4 (great), or -1 when none is selected. */
    public int getSelectedSmile() {
        return selected;
    }
}
