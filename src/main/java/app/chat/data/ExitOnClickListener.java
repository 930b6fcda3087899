/*
 * Dialog button handler that clears the activity's pendingRequest flag before finishing it, so the
 * search screen closes with no request still marked as waiting.
 */
package app.chat.data;

import android.content.DialogInterface;

import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;

public class ExitOnClickListener implements DialogInterface.OnClickListener {
    public final FindChatFriendActivity activity;

    public ExitOnClickListener(FindChatFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pendingRequest = false;
        activity.finish();
    }
}
