/*
 * QuickBlox callback reused for the sign-up and for the sign-in that may follow it. Any success
 * hands the returned user to activity.loginUser. An error other than 422 closes the progress
 * dialog and shows a retry alert.
 */
package app.openad.session;

import com.chat.livetalk.randomvideocall.ApplicationClass;
import com.chat.livetalk.randomvideocall.callingactivities.TPSUserSignupActivity;
import com.quickblox.users.model.QBUser;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.query.QuerySignIn;

/**
 * Answer to the sign-up, and to the sign-in that follows when the login is already taken (this
 * device signed up before). Either way the service's user goes on to the login.
 */
public class SignUpCallback implements QBEntityCallback<QBUser> {
    public final TPSUserSignupActivity activity;
    public final QBUser qbUser;

    public SignUpCallback(TPSUserSignupActivity activity, QBUser qbUser) {
        this.activity = activity;
        this.qbUser = qbUser;
    }

    @Override
    public void onSuccess(QBUser user) {
        activity.loginUser(user);
    }

    @Override
    public void onError(QBResponseException error) {
        // 422: the login is taken, so sign in with the same login and password
        if (error.getHttpStatusCode() == 422) {
            // This same callback is passed again, so the sign-in result comes back through the
            // same onSuccess and onError.
            new QuerySignIn(qbUser).performAsync(this);
        } else {
            activity.dialogHelper.dismiss();
            ApplicationClass.instance.showAlertDialog(activity, "Something went wrong!", "Please try again to get connected", "Try Again");
        }
    }
}
