package app.openad.session;

import app.openad.util.QbUsersHelper;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends c.b.k.h_2 {
    public QbUsersHelper usersHelper = new QbUsersHelper();
}
