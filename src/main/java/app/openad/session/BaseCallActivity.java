/*
 * Caches the support action bar once the base onCreate has run; it is null when the theme provides
 * no action bar.
 */
package app.openad.session;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

/**
 * Base of the call search screen: keeps its action bar.
 */
public class BaseCallActivity extends BaseActivity {
    public ActionBar supportActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportActionBar = getSupportActionBar();
    }
}
