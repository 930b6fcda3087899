/*
 * Volley success listener for the pool connect request. It reads the data array and either marks
 * the activity as waiting or starts MainCallActivity with the first partner's details.
 */
package app.openad.core.common.session;

import android.content.Intent;

import com.chat.livetalk.randomvideocall.callingactivities.FindFriendActivity;
import com.chat.livetalk.randomvideocall.callingactivities.MainCallActivity;

import com.android.volley.Response;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to the connect request. A partner in data starts the call screen as the
 * calling side with the partner's socket id, name and picture. An empty data means this user now
 * waits in the pool: the searching state stays and leaving the screen takes the user out again.
 */
public class ConnectSuccessListener implements Response.Listener<JSONObject> {
    public final FindFriendActivity activity;

    public ConnectSuccessListener(FindFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A response without data, or a partner lacking sid, nm or pic, throws JSONException;
            // the exception is printed and no call starts.
            JSONArray data = response.getJSONArray("data");
            if (data.length() == 0) {
                activity.callPending = true;
            } else {
                // Only the first entry is used, even when the server returns several.
                JSONObject partner = data.getJSONObject(0);
                Intent intent = new Intent(activity, MainCallActivity.class);
                intent.putExtra(CipherClient.init(), true);
                intent.putExtra(CipherClient.cuid(), partner.getInt("sid"));
                intent.putExtra(CipherClient.cuname(), partner.getString("nm"));
                intent.putExtra(CipherClient.cuimg(), partner.getString("pic"));
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
