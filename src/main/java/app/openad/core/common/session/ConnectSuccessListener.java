package app.openad.core.common.session;

import android.content.Intent;

import com.chat.livetalk.randomvideocall.callingactivities.FindFriendActivity;
import com.chat.livetalk.randomvideocall.callingactivities.MainCallActivity;

import d.c.b.q;

import net.idik.lib.cipher.so.CipherClient;

/**
 * The server's answer to the connect request. A partner in data starts the call screen as the
 * calling side with the partner's socket id, name and picture. An empty data means this user now
 * waits in the pool: the searching state stays and leaving the screen takes the user out again.
 */
public class ConnectSuccessListener implements q.b_2 {
    public final FindFriendActivity activity;

    public ConnectSuccessListener(FindFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object response) {
        try {
            k.a.a_2 data = ((k.a.c_2) response).e("data");
            if (data.h() == 0) {
                activity.callPending = true;
            } else {
                k.a.c_2 partner = data.e(0);
                Intent intent = new Intent(activity, MainCallActivity.class);
                intent.putExtra(CipherClient.init(), true);
                intent.putExtra(CipherClient.cuid(), partner.d("sid"));
                intent.putExtra(CipherClient.cuname(), partner.h("nm"));
                intent.putExtra(CipherClient.cuimg(), partner.h("pic"));
                activity.startActivity(intent);
            }
        } catch (k.a.b_2 e) {
            e.printStackTrace();
        }
    }
}
