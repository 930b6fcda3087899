// Stand-in for the support library's base activity (AppCompatActivity under a short name):
// a framework Activity with the action bar wrapper, the fragment manager and the back handling.
package c.b.k;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;

public class h_2 extends Activity {
    /** Default back handling, for subclasses that replace onBackPressed. */
    public final BackDispatcher f = new BackDispatcher();

    /** The action bar, or null when the window has none. */
    public a_2 U() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a_2(bar);
    }

    public FragmentManager P() {
        return getFragmentManager();
    }

    public class BackDispatcher {
        /** Runs the activity's own back behaviour (finishes it unless a fragment pops). */
        public void a() {
            h_2.super.onBackPressed();
        }
    }
}
