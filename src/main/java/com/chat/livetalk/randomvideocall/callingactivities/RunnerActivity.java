/*
 * Acts as the app's entry screen. It shows a progress bar, then fades in a start button after a
 * fixed delay. Meanwhile it fetches a JSON array of settings with Volley, decrypts each non-empty
 * entry and writes the values into the SharedPreferences file named after the package. If the
 * first request fails, its error listener decrypts a second URL and sends one more request, which
 * is parsed the same way; a failure of that second request is ignored. It also stores the anchored
 * adaptive banner height for the screen width, and the start button hands off to routeFromStart,
 * which picks the next screen from the same preferences file.
 */
package com.chat.livetalk.randomvideocall.callingactivities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import com.chat.livetalk.randomvideocall.AppUtils;
import com.chat.livetalk.randomvideocall.R;

import app.util.StringDecryptor;
import app.openad.session.BaseActivity;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdSize;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class RunnerActivity extends BaseActivity {

    /**
     * This button is the only control on this screen that moves the user on. It becomes visible
     * through the delayed runnable in onCreate, so nothing here waits for the settings request to
     * finish.
     */
    public Button getStartedButton;
    /**
     * Stays on screen until the button's fade-in animation ends.
     */
    public ProgressBar loadingBar;
    /**
     * First holds the decrypted primary URL, and the error listener overwrites it with the second
     * URL before building the retry. If a decryption throws, the field keeps its earlier value,
     * which is null on the first path.
     */
    public String configUrl;

    /**
     * Reads the boolean stored under CipherClient.tcondpar() with a default of false. A first run,
     * or any run before that flag is written, therefore opens AcceptTermsofUse, while true goes
     * through AllFtuActivity.launch.
     */
    public static void routeFromStart(RunnerActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        boolean terms = prefs.getBoolean(CipherClient.tcondpar(), false);
        if (!terms) {
            activity.startActivity(new Intent(activity, AcceptTermsofUse.class));
        } else {
            AllFtuActivity.launch(activity);
        }
        // Called on both branches, so pressing back on the next screen does not return to this
        // one.
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so these calls come
        // ahead of setContentView, and here ahead of super.onCreate as well.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.runner_activity);

        // Runs on every creation of this screen, before any view lookup or network request.
        AppUtils.stopCallService(getApplicationContext());

        getStartedButton = findViewById(R.id.getstarted);
        loadingBar = findViewById(R.id.processload);
        // The click can come before the settings response arrives, in which case routing uses
        // whatever flags earlier launches stored.
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeFromStart(RunnerActivity.this);
            }
        });

        // The outer delay is 3000 ms and the inner one is 350 ms, so the button appears at about
        // 3350 ms and is fully opaque about 350 ms later. The no-argument Handler binds to the
        // current thread's looper, which is the main thread in onCreate, so the runnables may
        // touch views.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // After the splash delay, fade in the start button and hide the progress bar
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getStartedButton.setVisibility(View.VISIBLE);
                        // The listener fires onAnimationEnd once the 350 ms alpha change
                        // completes, and only then is the progress bar removed.
                        getStartedButton.animate().setDuration(350).alpha(1.0f).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                loadingBar.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 350);
            }
        }, 3000);

        // A failed decryption is only logged, and the request below is still built with whatever
        // configUrl then holds.
        try {
            configUrl = StringDecryptor.decrypt(CipherClient.adtype());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Request the remote configuration; on failure retry with the fallback URL.
        JsonArrayRequest configRequest = new JsonArrayRequest(Request.Method.GET, configUrl, (JSONArray) null,
                new Response.Listener<JSONArray>() {
                    // Loops over every element of the array. Each element with a non-empty "value"
                    // overwrites the same preference keys, so the last valid element wins. One try
                    // wraps the whole loop, so the first missing key, bad index or failed
                    // decryption stops all remaining writes, while writes already applied stay.
                    @Override
                    public void onResponse(JSONArray array) {

                        try {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // get throws when an element has no "value" key, and the outer
                                // catch stops the loop.
                                if (!object.get("value").toString().equals("")) {
                                    JSONObject valueObject = new JSONObject(StringDecryptor.decrypt(object.get("value").toString()));

                                    // Stores true only when the integer is exactly 1. For example,
                                    // 1 gives true, while 0 or 2 give false.
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.callty(), (String.valueOf(valueObject.getInt(CipherClient.flag_which())).equals("1") ? true : false)).apply();

                                    JSONArray chat_info = valueObject.getJSONArray(CipherClient.info_chat());
                                    // nextInt(length) returns an index from 0 to length-1. A
                                    // three-element array picks index 0, 1 or 2 with equal chance,
                                    // so separate launches may store different entries. An empty
                                    // array makes nextInt throw, which ends the loop.
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.livetalk(), StringDecryptor.decryptValue(chat_info.getString(new Random().nextInt(chat_info.length())))).apply();

                                    JSONArray stun_info = valueObject.getJSONArray(CipherClient.info_rtc());
                                    // Uses the same random pick as the block above, but on a
                                    // separate array, so the two choices are independent.
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.vcptcc(), StringDecryptor.decryptValue(stun_info.getString(new Random().nextInt(stun_info.length())))).apply();

                                    // Each of the four nested strings passes through decryptValue
                                    // before it is stored, unlike the ad id strings further down,
                                    // which are stored as read.
                                    JSONObject qb_obj = valueObject.getJSONObject(CipherClient.info_qb());
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_appid(), StringDecryptor.decryptValue(qb_obj.getString(CipherClient.qu_app_id_key()))).apply();
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_auth_key(), StringDecryptor.decryptValue(qb_obj.getString(CipherClient.qu_authorization_key_key()))).apply();
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_auth_secret(), StringDecryptor.decryptValue(qb_obj.getString(CipherClient.qu_authorization_secret_key()))).apply();
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_acck(), StringDecryptor.decryptValue(qb_obj.getString(CipherClient.qu_account_key_key()))).apply();

                                    // Reads positions, not keys. Index 0 is stored as an int, and
                                    // indexes 1 and 2 become booleans that are true only for 1.
                                    // For example, [42, 1, 0] stores 42, true and false. An array
                                    // shorter than three throws at the first missing index.
                                    JSONArray updatearray = valueObject.getJSONArray(CipherClient.up_info());
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.version_cd(), updatearray.getInt(0)).apply();
                                    if (updatearray.getInt(1) == 1)
                                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.up_priority(), true).apply();
                                    else
                                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.up_priority(), false).apply();
                                    if (updatearray.getInt(2) == 1)
                                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.servicefg(), true).apply();
                                    else
                                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.servicefg(), false).apply();

                                    // Both this object and the one below are read with the same
                                    // adidtype_in and adidtype_ba keys, but they are written to
                                    // different preference keys.
                                    JSONObject admobIds = valueObject.getJSONObject(CipherClient.ad_platform_am());
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_admob_int(), admobIds.getString(CipherClient.adidtype_in())).apply();
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_admob_ban(), admobIds.getString(CipherClient.adidtype_ba())).apply();
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_admob_aop(), admobIds.getString(CipherClient.adidtype_ao())).apply();

                                    JSONObject fanIds = valueObject.getJSONObject(CipherClient.ad_platform_fan());
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_fan_int(), fanIds.getString(CipherClient.adidtype_in())).apply();
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_fan_ban(), fanIds.getString(CipherClient.adidtype_ba())).apply();

                                    // Any value other than 0 is stored as 1. For example, [0, 5]
                                    // stores 0 for plat_int and 1 for plat_ban.
                                    JSONArray platform_array = valueObject.getJSONArray(CipherClient.platform_type());
                                    if (platform_array.getInt(0) == 0)
                                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.plat_int(), 0).apply();
                                    else
                                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.plat_int(), 1).apply();

                                    if (platform_array.getInt(1) == 0)
                                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.plat_ban(), 0).apply();
                                    else
                                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.plat_ban(), 1).apply();
                                }
                            }
                        } catch (Exception e) {
                            // An exception inside onResponse does not reach Volley's error
                            // listener, so a bad payload is only logged and never triggers the
                            // second URL.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Volley calls this for network errors, error status codes or a body that cannot be
            // parsed as a JSON array. It decrypts the second URL and sends one retry.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    configUrl = StringDecryptor.decrypt(CipherClient.adtypeold());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The parsing here must stay the same as in the primary listener, key for key.
                // Otherwise the stored settings would differ depending on which URL answered.
                JsonArrayRequest fallbackConfigRequest = new JsonArrayRequest(Request.Method.GET, configUrl, (JSONArray) null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray array) {

                                try {
                                    // The loop has the same last-element-wins and
                                    // stop-on-first-exception behaviour as the primary loop.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        if (!object.get("value").toString().equals("")) {
                                            JSONObject valueObject = new JSONObject(StringDecryptor.decrypt(object.get("value").toString()));

                                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.callty(), (String.valueOf(valueObject.getInt(CipherClient.flag_which())).equals("1") ? true : false)).apply();

                                            JSONArray chat_info = valueObject.getJSONArray(CipherClient.info_chat());
                                            // The random choice is made again here, with the same
                                            // empty-array exception ending the loop.
                                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.livetalk(), StringDecryptor.decryptValue(chat_info.getString(new Random().nextInt(chat_info.length())))).apply();

                                            JSONArray stun_info = valueObject.getJSONArray(CipherClient.info_rtc());
                                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.vcptcc(), StringDecryptor.decryptValue(stun_info.getString(new Random().nextInt(stun_info.length())))).apply();

                                            JSONObject qb_obj = valueObject.getJSONObject(CipherClient.info_qb());
                                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_appid(), StringDecryptor.decryptValue(qb_obj.getString(CipherClient.qu_app_id_key()))).apply();
                                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_auth_key(), StringDecryptor.decryptValue(qb_obj.getString(CipherClient.qu_authorization_key_key()))).apply();
                                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_auth_secret(), StringDecryptor.decryptValue(qb_obj.getString(CipherClient.qu_authorization_secret_key()))).apply();
                                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_acck(), StringDecryptor.decryptValue(qb_obj.getString(CipherClient.qu_account_key_key()))).apply();

                                            // The positional layout [int, 0/1, 0/1] must match the
                                            // one read by the primary listener.
                                            JSONArray updatearray = valueObject.getJSONArray(CipherClient.up_info());
                                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.version_cd(), updatearray.getInt(0)).apply();
                                            if (updatearray.getInt(1) == 1)
                                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.up_priority(), true).apply();
                                            else
                                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.up_priority(), false).apply();
                                            if (updatearray.getInt(2) == 1)
                                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.servicefg(), true).apply();
                                            else
                                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.servicefg(), false).apply();

                                            JSONObject admobIds = valueObject.getJSONObject(CipherClient.ad_platform_am());
                                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_admob_int(), admobIds.getString(CipherClient.adidtype_in())).apply();
                                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_admob_ban(), admobIds.getString(CipherClient.adidtype_ba())).apply();
                                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_admob_aop(), admobIds.getString(CipherClient.adidtype_ao())).apply();

                                            JSONObject fanIds = valueObject.getJSONObject(CipherClient.ad_platform_fan());
                                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_fan_int(), fanIds.getString(CipherClient.adidtype_in())).apply();
                                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(CipherClient.key_fan_ban(), fanIds.getString(CipherClient.adidtype_ba())).apply();

                                            // Values other than 0 are normalised to 1, exactly as
                                            // in the primary path.
                                            JSONArray platform_array = valueObject.getJSONArray(CipherClient.platform_type());
                                            if (platform_array.getInt(0) == 0)
                                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.plat_int(), 0).apply();
                                            else
                                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.plat_int(), 1).apply();

                                            if (platform_array.getInt(1) == 0)
                                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.plat_ban(), 0).apply();
                                            else
                                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.plat_ban(), 1).apply();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    // No further attempt is made after this failure. Preferences keep the values
                    // from an earlier successful launch, and getters fall back to their defaults
                    // if nothing was ever stored.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    // Sends the same "key" header as the primary request, so both endpoints
                    // receive an identical request apart from the URL.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("key", CipherClient.app_name());
                        return headers;
                    }
                };
                // RunnerActivity.this is needed because a bare this here would refer to the
                // anonymous listener.
                AppUtils.getRequestQueue(RunnerActivity.this).add(fallbackConfigRequest);
            }
        }) {
            // Volley calls getHeaders when it sends the request, and the single "key" header is
            // attached to it.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("key", CipherClient.app_name());
                return headers;
            }
        };
        // Queuing is asynchronous and Volley delivers callbacks on the main thread, so the code
        // below runs before any response is handled.
        AppUtils.getRequestQueue(this).add(configRequest);

        // Uses the same package-named file that the settings writes and routeFromStart use.
        SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Dividing pixel width by density gives the width in dp that the ad size call expects. For
        // example, 1080 px at density 2.75 gives 392.7, and the int cast truncates it to 392.
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        // Orientation was locked to portrait above, so the portrait width is used. The height is
        // converted back to pixels before being stored under banner_height.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(RunnerActivity.this, adWidth);
        int adHeight = adSize.getHeightInPixels(RunnerActivity.this);

        settings.edit().putInt(CipherClient.banner_height(), adHeight).apply();
    }
}
