// Stands in for the emoji library's popup: a grid of emoji shown at the bottom of the root view;
// a tapped emoji is inserted into the EditText at its cursor.
package com.vanniktech.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class EmojiPopup {
    /** Context of the root view. */
    public final Context context;
    /** The window holding the emoji grid. */
    public final PopupWindow popupWindow;
    /** The input the emoji go into. */
    public final EditText editText;
    /** True while the popup waits for the keyboard's answer before it shows. */
    public boolean isPendingOpen;
    /** The input's IME options from before the popup changed them, -1 when none are saved. */
    public int originalImeOptions = -1;
    /** Receives the keyboard's answer and then shows this popup. */
    public final EmojiResultReceiver emojiResultReceiver = new EmojiResultReceiver();
    /** Listeners the caller may set (its own code sets none of them). */
    public Object onEmojiPopupShownListener, onSoftKeyboardCloseListener, onSoftKeyboardOpenListener,
            onEmojiBackspaceClickListener, onEmojiClickListener, onEmojiPopupDismissListener;

    private final View rootView;

    /**
     * The options between the input and the last argument (recent and variant emoji, colours,
     * page transformer) are passed empty by the caller and not used here.
     */
    public EmojiPopup(View rootView, EditText editText, Object recentEmoji, Object variantEmoji,
               int backgroundColor, int iconColor, int selectedIconColor, int dividerColor,
               Object pageTransformer) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        this.editText = editText;
        EmojiManager.INSTANCE.verifyInstalled();
        final String[] emoji = EmojiManager.INSTANCE.provider.getEmoji();
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, emoji) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // without the list row's side padding, so the whole emoji fits its column
                view.setPadding(0, 0, 0, 0);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(24);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int start = Math.max(editText.getSelectionStart(), 0);
                int end = Math.max(editText.getSelectionEnd(), 0);
                // A tap only inserts the emoji. The on*Listener fields are never called here,
                // unlike the library's popup, which reports emoji clicks, shows and dismissals to
                // the listeners set on it.
                editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji[position]);
            }
        });
        popupWindow = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (250 * context.getResources().getDisplayMetrics().density));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    /** Shows the popup over the bottom of the root view. */
    void showAtBottom() {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /** Dismisses the popup and gives the input back the IME options it had before. */
    public void dismiss() {
        isPendingOpen = false;
        popupWindow.dismiss();
        if (originalImeOptions != -1) {
            editText.setImeOptions(originalImeOptions);
            originalImeOptions = -1;
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.restartInput(editText);
            }
        }
    }

    /** Whether the popup is showing. */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
