// Stand-in for the TextFieldBoxes container: a row holding the field the layout puts inside it,
// followed by an end icon button.
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * A plain row here; the library's box also shows a label, helper text and a character counter.
 */
public class TextFieldBoxes extends LinearLayout {
    private final ImageButton endIcon;

    public TextFieldBoxes(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        endIcon = new ImageButton(context);
        endIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        endIcon.setBackgroundColor(Color.TRANSPARENT);
        endIcon.setContentDescription("Clear");
        addView(endIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's own children fill the row; the icon goes last.
        removeView(endIcon);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(endIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageButton getEndIconImageButton() {
        return endIcon;
    }
}
