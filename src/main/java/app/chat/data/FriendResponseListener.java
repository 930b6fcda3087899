/*
 * Handles a friend-search response according to its "data" array: an empty array shows the info
 * text and marks a request as pending, and otherwise the first entry's uuid decides the next step.
 */
package app.chat.data;

import android.app.AlertDialog;
import android.view.View;

import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendResponseListener implements Response.Listener<JSONObject> {
    public final FindChatFriendActivity activity;

    public FriendResponseListener(FindChatFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject responseJson) {

        try {
            JSONArray dataArray = responseJson.getJSONArray("data");
            if (dataArray.length() == 0) {
                activity.infoText.setVisibility(View.VISIBLE);
                activity.pendingRequest = true;
            } else {
                // Only the first entry is read; for data [{uuid:"a"},{uuid:"b"}] the uuid is "a".
                String uuid = dataArray.getJSONObject(0).get("uuid").toString();
                // The comparison ignores case; if the server returns this device's own id, a
                // dialog says nobody is online and its OK button closes the activity.
                if (!uuid.equalsIgnoreCase(ChatApplication.uniqueId)) {
                    activity.sendNewRequest(uuid);
                } else {
                    new AlertDialog.Builder(activity)
                            .setMessage("Right Now We didn't find any online user please try in sometime.")
                            .setPositiveButton("OK", new ExitOnClickListener(activity)).show();
                }
            }
        } catch (Exception e) {
            // A missing "data" array or "uuid" field throws here and is only logged, so the screen
            // stays as it was.
            e.printStackTrace();
        }
    }
}
