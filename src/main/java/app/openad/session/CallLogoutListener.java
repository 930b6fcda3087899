/*
 * QuickBlox callback for the sign-out: success does nothing and an error only prints its stack
 * trace, so no screen state depends on the result.
 */
package app.openad.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.QBEntityCallback;

/** The answer to the sign-out sent when the search screen is destroyed; it is only logged. */
public class CallLogoutListener implements QBEntityCallback<Void> {
    public final FindTPSActivity activity;

    public CallLogoutListener(FindTPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
    }

    @Override
    public void onError(QBResponseException error) {
        error.printStackTrace();
    }
}
