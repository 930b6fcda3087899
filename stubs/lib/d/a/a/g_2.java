// Stand-in for the material-dialogs dialog and its builder (a_2): a framework Dialog holding the
// builder's custom view (p_2) and, when m is set, one positive button that calls v and dismisses.
package d.a.a;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class g_2 extends Dialog {
    public Button positiveButton;

    public g_2(a_2 builder) {
        super(builder.context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(builder.p_2);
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
        public boolean Z;
        public CharSequence m;
        public j_2 v;
        public boolean M = true;

        public a_2(Context context) {
            this.context = context;
        }
    }
}
