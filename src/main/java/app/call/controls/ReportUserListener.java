/*
 * Sends a user report when an option is chosen in a prompt, then ends the call. The server base
 * comes from shared preferences, with a CipherClient default, and passes through StringDecryptor
 * before the report path is appended. The request is a Volley GET whose headers carry the current
 * user's id and a report type picked from the option index. The request is queued and the end-call
 * button is clicked without waiting for a response, so the call ends whether or not the report
 * gets through.
 */
package app.call.controls;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.chat.livetalk.randomvideocall.AppUtils;
import com.chat.livetalk.randomvideocall.ApplicationClass;

import app.openad.dialog.prompt.OptionCallback;

import app.util.StringDecryptor;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

public class ReportUserListener implements OptionCallback {
  public final CallFragment fragment;
  public final Activity activity;

  public ReportUserListener(CallFragment fragment, Activity activity) {
    this.fragment = fragment;
    this.activity = activity;
  }

  @Override
  public void onOptionSelected(final int option) {
    try{
      SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
      String apiBaseKey = CipherClient.livetalk();
      String defaultApiBase = CipherClient.ip();
      // A base stored under the CipherClient key wins over the default, and either one is
      // decrypted before use.
      String apiBase = StringDecryptor.decrypt(sharedPreferences.getString(apiBaseKey, defaultApiBase));
      String reportUrl = apiBase + CipherClient.ru();
      JsonObjectRequest reportRequest = new JsonObjectRequest(
              Request.Method.GET,
              reportUrl,
              (JSONObject) null,
              new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                  Toast.makeText(ApplicationClass.appContext,"User Reported Successfully",Toast.LENGTH_SHORT).show();
                }
              },
              new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
              }){@Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String>  headers = new HashMap<>();
        headers.put("uuid",String.valueOf(fragment.currentUser.getId()));
        // Options 0 to 3 map to their own type. Any other index, such as -1 or 4, is sent with the
        // sexual content type, the same as option 1.
        switch (option){
          case 0:
            headers.put("type","vchat_incrct_info");
            break;
          case 1:
            headers.put("type","vchat_sexual_content");
            break;
          case 2:
            headers.put("type","vchat_harnrep");
            break;
          case 3:
            headers.put("type","vchat_unrsn_demands");
            break;
              default:
                headers.put("type","vchat_sexual_content");
                break;
        }
        return headers;
      }};
      AppUtils.getRequestQueue(activity).add(reportRequest);
    }catch (Exception e){
      e.printStackTrace();
    }
    fragment.endCallButton.performClick();
  }
}
