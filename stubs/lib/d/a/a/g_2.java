// Stand-in for the material-dialogs dialog and its builder (a_2): a framework Dialog holding the
// builder's custom view (p_2) and, when m is set, one positive button that calls v and dismisses.
package d.a.a;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class g_2 extends Dialog {
    public final a_2 builder;
    public Button positiveButton;

    public g_2(a_2 builder) {
        super(builder.context, builder.F == p.LIGHT ? android.R.style.Theme_Material_Light_Dialog_NoActionBar
                : android.R.style.Theme_Material_Dialog_NoActionBar);
        this.builder = builder;
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (builder.p_2 != null) {
            View content = builder.p_2;
            if (builder.Z) {
                ScrollView scroll = new ScrollView(builder.context);
                scroll.addView(content);
                content = scroll;
            }
            layout.addView(content);
        }
        if (builder.m != null) {
            positiveButton = new Button(builder.context);
            positiveButton.setText(builder.m);
            positiveButton.setOnClickListener(v -> {
                if (builder.v != null) builder.v.a(this);
                dismiss();
            });
            layout.addView(positiveButton);
        }
        setContentView(layout);
        setCancelable(builder.M);
    }

    /** Button callback. */
    public interface j_2 {
        void a(g_2 dialog);
    }

    public static class a_2 {
        public final Context context;
        public p F;
        public boolean G;
        public boolean H;
        /** Progress marker: -2 means no progress dialog. */
        public int f0 = -2;
        public View p_2;
        /** Wrap the custom view in a ScrollView. */
        public boolean Z;
        public CharSequence m;
        public j_2 v;
        public boolean M = true;

        public a_2(Context context) {
            this.context = context;
        }
    }
}
