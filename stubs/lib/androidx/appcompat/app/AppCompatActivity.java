// Stand-in for the support library's base activity (AppCompatActivity):
// a framework Activity with the action bar wrapper, the fragment manager and the back handling.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {
    private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher();

    /** The action bar, or null when the window has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    /** Default back handling, for subclasses that replace onBackPressed. */
    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    public class OnBackPressedDispatcher {
        /** Runs the activity's own back behaviour (finishes it unless a fragment pops). */
        public void onBackPressed() {
            // Always runs the framework back handling; the support library's dispatcher first
            // offers the press to its registered callbacks.
            AppCompatActivity.super.onBackPressed();
        }
    }
}
