// Stand-in for the support library's ActionBar under a short name: hands on to the framework action bar.
package c.b.k;

import android.app.ActionBar;

public class a_2 {
    private final ActionBar bar;

    public a_2(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the home button as "up". */
    public void h(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** Makes the home button clickable. */
    public void i(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void l(CharSequence title) {
        bar.setTitle(title);
    }

    public void k(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }
}
