/*
 * Gives every subclass screen its own QbUsersHelper, created with the activity.
 */
package app.openad.session;

import app.openad.util.QbUsersHelper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {
    public QbUsersHelper usersHelper = new QbUsersHelper();
}
