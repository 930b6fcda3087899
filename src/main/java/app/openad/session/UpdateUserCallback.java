/*
 * Handles the result of a QuickBlox user update sent from the sign-up screen. Both outcomes first
 * dismiss the screen's progress dialog. Success opens FindTPSActivity with the runForCall flag and
 * the name in the name field at that moment. Failure shows a one-button retry alert.
 */
package app.openad.session;

import android.content.Intent;

import com.chat.livetalk.randomvideocall.ApplicationClass;
import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;
import com.chat.livetalk.randomvideocall.callingactivities.TPSUserSignupActivity;
import com.quickblox.users.model.QBUser;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.QBEntityCallback;

/**
 * Answer to the user update after login: opens the search screen with the entered name, or shows
 * the failure.
 */
public class UpdateUserCallback implements QBEntityCallback<QBUser> {
    public final TPSUserSignupActivity activity;
    public final boolean runForCall;

    public UpdateUserCallback(TPSUserSignupActivity activity, boolean runForCall) {
        this.activity = activity;
        this.runForCall = runForCall;
    }

    @Override
    public void onSuccess(QBUser user) {
        activity.dialogHelper.dismiss();
        Intent intent = new Intent(activity, FindTPSActivity.class);
        // "isRunForCall" is the same extra CallManager sets to true for an incoming session, so
        // the search screen reads one key on both paths.
        intent.putExtra("isRunForCall", runForCall);
        intent.putExtra("qusername", activity.userNameField.getText().toString());
        activity.startActivity(intent);
    }

    @Override
    public void onError(QBResponseException error) {
        activity.dialogHelper.dismiss();
        ApplicationClass.instance.showAlertDialog(activity, "Something went wrong!", "Please try again to get connected", "Try Again");
    }
}
