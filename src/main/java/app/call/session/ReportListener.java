/*
 * Activity-side version of the user report: picking an option sends a Volley GET to the report
 * path under the configured server base, then hangs up. The base is read from shared preferences
 * under a CipherClient key, falls back to a CipherClient default, and is decrypted by
 * StringDecryptor. The headers carry the activity's callId as uuid and a type chosen from the
 * option index. Success shows a toast through showReportToast and errors go to
 * ReportErrors.errorListener. The hang-up happens without waiting for either.
 */
package app.call.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.chat.livetalk.randomvideocall.AppUtils;
import com.chat.livetalk.randomvideocall.ApplicationClass;
import com.chat.livetalk.randomvideocall.callingactivities.MainCallActivity;

import app.openad.dialog.prompt.OptionCallback;

import app.util.StringDecryptor;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;

public class ReportListener implements OptionCallback {
  public final MainCallActivity activity;
  /**
   * Takes the response and ignores it, so it can serve as the Volley success listener by method
   * reference.
   */
  public static void showReportToast(Object ignored) {
    Toast.makeText(ApplicationClass.appContext,"User Reported Successfully",Toast.LENGTH_SHORT).show();
  }

  public ReportListener(MainCallActivity activity){
    this.activity = activity;
  }

  @Override
  public void onOptionSelected(final int option) {
    try{
      SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
      String apiBaseKey = CipherClient.livetalk();
      String defaultApiBase = CipherClient.ip();
      String apiBase = StringDecryptor.decrypt(sharedPreferences.getString(apiBaseKey, defaultApiBase));
      String reportUrl = apiBase + CipherClient.ru2();
      JsonObjectRequest reportRequest = new JsonObjectRequest(
              Request.Method.GET,
              reportUrl,
              (JSONObject) null,
              ReportListener::showReportToast,
              ReportErrors::errorListener
      ){@Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String>  headers = new HashMap<>();
        headers.put("uuid",activity.callId);
        // Indices 0 to 3 have their own type. Any other value falls back to the sexual content
        // type, as option 1 does.
        switch (option){
          case 0:
            headers.put("type","VCall_Incorrect_Info");
            break;
          case 1:
            headers.put("type","VCall_Sexual_Content");
            break;
          case 2:
            headers.put("type","VCall_HarrasNRepulsive");
            break;
          case 3:
            headers.put("type","VCall_UnresnDemands");
            break;
          default:
            headers.put("type","VCall_Sexual_Content");
            break;
        }
        return headers;
      }};
      AppUtils.getRequestQueue(activity).add(reportRequest);
    }catch (Exception e){
      e.printStackTrace();
    }
    activity.hangUpButton.performClick();
  }
}
