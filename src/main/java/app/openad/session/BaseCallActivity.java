package app.openad.session;

import android.os.Bundle;

/**
 * Base of the call search screen: keeps its action bar.
 */
public class BaseCallActivity extends BaseActivity {
    public c.b.k.a_2 supportActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportActionBar = U();
    }
}
