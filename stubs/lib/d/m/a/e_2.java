// Stands in for the emoji library's popup: a grid of emoji shown at the bottom of the root view;
// a tapped emoji is inserted into the EditText at its cursor.
package d.m.a;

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

public class e_2 {
    /** Context of the root view. */
    public final Context b;
    /** The window holding the emoji grid. */
    public final PopupWindow f;
    /** The input the emoji go into. */
    public final EditText g;
    /** True while the popup waits for the keyboard's answer before it shows. */
    public boolean h;
    /** The input's IME options from before the popup changed them, -1 when none are saved. */
    public int p = -1;
    /** Receives the keyboard's answer and then shows this popup. */
    public final g_2 q = new g_2();
    /** Listeners the caller may set (its own code sets none of them). */
    public Object j, k, l, m, n, o;

    private final View rootView;

    /**
     * The options between the input and the last argument (recent and variant emoji, colours,
     * page transformer) are passed empty by the caller and not used here.
     */
    public e_2(View rootView, EditText editText, Object recentEmoji, Object variantEmoji,
               int backgroundColor, int iconColor, int selectedIconColor, int dividerColor,
               Object pageTransformer) {
        this.rootView = rootView;
        this.b = rootView.getContext();
        this.g = editText;
        c_2.f.b();
        final String[] emoji = c_2.f.provider.a();
        GridView grid = new GridView(b);
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<String>(b, android.R.layout.simple_list_item_1, emoji) {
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
                int start = Math.max(g.getSelectionStart(), 0);
                int end = Math.max(g.getSelectionEnd(), 0);
                g.getText().replace(Math.min(start, end), Math.max(start, end), emoji[position]);
            }
        });
        f = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (250 * b.getResources().getDisplayMetrics().density));
        f.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    /** Shows the popup over the bottom of the root view. */
    void c() {
        if (!f.isShowing()) {
            f.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /** Dismisses the popup and gives the input back the IME options it had before. */
    public void a() {
        h = false;
        f.dismiss();
        if (p != -1) {
            g.setImeOptions(p);
            p = -1;
            InputMethodManager imm = (InputMethodManager) b.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.restartInput(g);
            }
        }
    }

    /** Whether the popup is showing. */
    public boolean b() {
        return f.isShowing();
    }
}
