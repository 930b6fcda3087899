package app.chat.data;

import android.app.AlertDialog;
import android.view.View;

import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;

import d.c.b.q;

public class FriendResponseListener implements q.b_2 {
    public final FindChatFriendActivity activity;

    public FriendResponseListener(FindChatFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object response) {
        k.a.c_2 responseJson = (k.a.c_2)response;

        try {
            k.a.a_2 dataArray = responseJson.e("data");
            // An empty data array means no candidate was found, so the info text is shown and a
            // request is marked pending.
            if (dataArray.h() == 0) {
                activity.infoText.setVisibility(View.VISIBLE);
                activity.pendingRequest = true;
            } else {
                // Only the first entry is used. If it is this device itself, no request is sent
                // and the user is told to try later.
                String uuid = dataArray.e(0).a("uuid").toString();
                if (!uuid.equalsIgnoreCase(ChatApplication.uniqueId)) {
                    activity.sendNewRequest(uuid);
                } else {
                    new AlertDialog.Builder(activity)
                            .setMessage("Right Now We didn't find any online user please try in sometime.")
                            .setPositiveButton("OK", new ExitOnClickListener(activity)).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
