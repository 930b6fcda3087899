/*
 * Runs the screen where the user taps one button to be matched with a random chat partner, with
 * interstitial and banner ads around that search. onCreate reads ad unit ids and platform choices
 * from the app's private preferences, loads the ads, wires the button and registers
 * ConnectionReceiver for two connection broadcasts. Taps alternate between showing a loaded
 * interstitial and sending a Volley request for a partner, unless the stored blocked flag is set.
 * When a connection broadcast arrives, the receiver stores the partner in the users table, creates
 * that partner's message table and opens UserCommunication. onPause resets the searching UI, and
 * onResume refreshes the blocked flag from the server on every sixth resume.
 */
package com.chat.livetalk.randomvideocall.chatsdata;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.livetalk.randomvideocall.AppUtils;
import com.chat.livetalk.randomvideocall.ApplicationClass;
import com.chat.livetalk.randomvideocall.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.chat.data.EmptyFriendResponseListener;
import app.chat.data.FindFriendRequest;
import app.chat.data.FindFriendRetryRequest;
import app.chat.data.ChatApplication;
import app.chat.data.FriendErrorIgnoringListener;
import app.chat.data.FriendErrorListener;
import app.chat.data.FriendResponseListener;
import app.chat.data.UsersDatabaseHelper;
import app.openad.dialog.prompt.ShowingDialog;
import app.openad.util.AdPlatform;
import app.util.StringDecryptor;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FindChatFriendActivity extends AppCompatActivity {

    /**
     * A full turn around the view's own centre, repeated forever; it is started on logoImage when
     * a search begins and cleared in onPause.
     */
    public RotateAnimation spinAnimation;
    public Button splashButton;
    public SharedPreferences.Editor prefsEditor;
    /**
     * ConnectionReceiver clears this once a partner is reached. While it is true, onPause sends
     * one more request to the cturld path before resetting the screen. This class only ever clears
     * it.
     */
    public boolean pendingRequest = false;
    /**
     * The app's private preferences file, named after the package. Besides the ad ids and server
     * values it holds "adshownpref", which decides whether a tap shows an ad or starts the search.
     */
    public SharedPreferences prefs = null;
    /**
     * Shown as non-cancelable for the two-second delay before a FAN interstitial appears. onPause
     * and onDestroy dismiss it.
     */
    public ShowingDialog.ShowingDialogBuilder progressDialog;

    public String url;
    public TextView infoText;
    public ImageView logoImage;
    public LinearLayout searchButtonLayout;
    public TextView searchingText;
    /**
     * delayHandler and showAdRunnable are kept in fields so that onPause and onDestroy can cancel
     * an interstitial that is still waiting to be shown.
     */
    public Handler delayHandler;
    public Runnable showAdRunnable;
    public InterstitialAd interstitialAd;
    /**
     * Registered for both connection actions in onCreate and unregistered once in onDestroy.
     */
    public ConnectionReceiver connectionReceiver;
    public com.google.android.gms.ads.AdView adMobBanner;
    public AdView fbBannerView;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public LinearLayout adContainer;
    /**
     * Each platform comes from a stored integer code: 1 selects AM, and any other value, including
     * the default 0, selects FAN.
     */
    public AdPlatform interstitialPlatform, bannerPlatform;

    /**
     * Replaces whatever adContainer holds with a new Google banner for adUnitId, then requests an
     * ad for it. With useFixedSize the standard banner size is used, which is the path taken when
     * the FAN banner fails. Otherwise an anchored adaptive size is built from the container width
     * in dp.
     */
    public final void loadBanner(String adUnitId, boolean useFixedSize) {
        adMobBanner = new com.google.android.gms.ads.AdView(this);
        adMobBanner.setAdUnitId(adUnitId);
        adContainer.removeAllViews();
        adContainer.addView(adMobBanner);
        com.google.android.gms.ads.AdSize adSize;
        if (useFixedSize) {
            adSize = com.google.android.gms.ads.AdSize.BANNER;
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density  = outMetrics.density;
            // Before the first layout pass the container reports a width of 0, so the full screen
            // width in pixels is used instead.
            float adWidthPixels = adContainer.getWidth();
            if (adWidthPixels == 0) {
                adWidthPixels = outMetrics.widthPixels;
            }
            // Converts pixels to dp and truncates the result. For example, 1080 px at density 2.75
            // gives 392.7, which becomes 392.
            int adWidth = (int) (adWidthPixels / density);
            adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }

        // The size is set after the view is already in the container but before loadAd, so the
        // request goes out with that size.
        adMobBanner.setAdSize(adSize);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adMobBanner.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Local aliases; the platform fields are compared to them by identity throughout the
        // class, including inside the click handler.
        AdPlatform fan = AdPlatform.FAN, am = AdPlatform.AM;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findchatfriends);
        String admobInterstitialId, admobBannerId, fbInterstitialId, fbBannerId;

        // Each ad unit id is read under a key from CipherClient and falls back to a string
        // resource when the preference is absent.
        admobInterstitialId =getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.admob_intid));
        admobBannerId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_ban(), getResources().getString(R.string.admob_banid));
        fbInterstitialId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_fan_int(), getResources().getString(R.string.fanintid));
        fbBannerId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_fan_ban(), getResources().getString(R.string.fanbanid));

        int interstitialPlatformCode = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.plat_int(), 0); //1 = isAM, anything else = isFAN
        if (interstitialPlatformCode == 1) {
            interstitialPlatform = am;
        } else {
            interstitialPlatform = fan;
        }

        int bannerPlatformCode = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.plat_ban(), 0); //1 = isAM, anything else = isFAN
        if (bannerPlatformCode == 1) {
            bannerPlatform = am;
        } else {
            bannerPlatform = fan;
        }

        logoImage = findViewById(R.id.rvcfg);
        searchButtonLayout = findViewById(R.id.searchbutt);
        searchingText = findViewById(R.id.searching);
        splashButton = findViewById(R.id.splashimage);
        infoText = findViewById(R.id.info);

        // Resetting adshownpref to false means the first tap after the screen is created tries to
        // show an interstitial before it searches.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("adshownpref", false);
        prefsEditor.apply();
        adContainer = findViewById(R.id.fabbancontainer);
        // Loads the stored profile into ChatApplication's static fields. Name and country default
        // to empty, and gender defaults to "1".
        ChatApplication.userName = AppUtils.readString(getApplicationContext(), "nm", "");
        ChatApplication.gender = AppUtils.readString(getApplicationContext(), "gndr", "1");
        ChatApplication.country = AppUtils.readString(getApplicationContext(), "ctr", "");

        // The Google interstitial is always created, whatever the chosen platform, because the FAN
        // paths fall back to it on error or when no FAN ad is loaded.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(admobInterstitialId);
        // Each time a Google interstitial is closed, a fresh one is requested so a later tap has
        // one ready.
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest.Builder builder = new AdRequest.Builder();
                adMobInterstitial.loadAd(builder.build());
            }
        });

        if(interstitialPlatform == fan) {
            // loadAd is called before the listener is attached. The listener only acts in onError,
            // where it switches to loading the Google interstitial.
            interstitialAd = new InterstitialAd(this, fbInterstitialId);
            interstitialAd.loadAd();
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    adMobInterstitial.loadAd(builder.build());
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } else if (interstitialPlatform == am) {
            AdRequest.Builder builder = new AdRequest.Builder();
            adMobInterstitial.loadAd(builder.build());
        }

        // The FAN banner is placed in the container only after it loads. On error, a fixed-size
        // Google banner takes its place through loadBanner.
        if(bannerPlatform == fan) {
            fbBannerView = new AdView(this, fbBannerId, AdSize.BANNER_HEIGHT_90);
            fbBannerView.loadAd();
            fbBannerView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    loadBanner(admobBannerId , true);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.addView(fbBannerView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } else {
            // On the Google path, a stored height of 0 (the default) means no banner is loaded at
            // all. Any other value is first applied as the container's minimum height.
            int bannerHeight = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.banner_height(), 0);
            if(bannerHeight != 0) {
                adContainer.setMinimumHeight(bannerHeight);
                loadBanner(admobBannerId ,false);
            }
        }

        // Pivot 0.5 relative to the view itself is its centre. Each turn takes 2000 ms at constant
        // speed.
        spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(2000);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setInterpolator(new LinearInterpolator());
        // The gates run in order: no connection means nothing happens; a disconnected MQTT client
        // triggers a chat service start, but the tap carries on; then the ad toggle; then the
        // blocked check; then the search.
        splashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.checkConnection(FindChatFriendActivity.this)) {
                    return;
                }
                if (ChatService_MQTT.mqttClient == null || !ChatService_MQTT.mqttClient.isConnected()) {
                    try {
                        // A failure to start the service is only logged, and the tap continues to
                        // the ad and search steps.
                        ChatApplication.instance.startChatService(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // taps alternate between showing an interstitial and starting the search
                boolean adShown = prefs.getBoolean("adshownpref", false);
                // After an ad, the next tap clears the flag and falls through to the search.
                // Worked sequence: tap 1 shows an ad, sets the flag to true and returns; tap 2
                // resets it to false and searches; tap 3 shows an ad again if one is loaded.
                if (adShown == true) {
                    prefsEditor.putBoolean("adshownpref", false);
                    prefsEditor.commit();

                } else {
                    // If neither interstitial is loaded, control falls through to the search
                    // without setting the flag, so no tap is spent on an ad.
                    if (interstitialPlatform == fan) {
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            // The non-cancelable dialog covers the two seconds before the FAN ad
                            // is shown.
                            progressDialog = new ShowingDialog.ShowingDialogBuilder(FindChatFriendActivity.this);
                            progressDialog.cancelable = false;
                            progressDialog.show();
                            delayHandler = new Handler();
                            showAdRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if(progressDialog != null) {
                                        progressDialog.dismissIfShowing();
                                    }
                                    interstitialAd.show();
                                    // The listener is replaced after show, so dismissing the ad
                                    // reloads the FAN interstitial and an error loads the Google
                                    // one.
                                    interstitialAd.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onAdLoaded(Ad ad) {

                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            AdRequest.Builder builder = new AdRequest.Builder();
                                            adMobInterstitial.loadAd(builder.build());
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            interstitialAd.loadAd();
                                        }
                                    });
                                    // The flag is set only when the delayed runnable actually
                                    // runs. If onPause cancels the runnable, the flag stays false
                                    // and the next tap tries an ad again.
                                    prefsEditor.putBoolean("adshownpref", true);
                                    prefsEditor.commit();
                                }
                            };
                            delayHandler.postDelayed(showAdRunnable, 2000);
                            return;
                        } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                            prefsEditor.putBoolean("adshownpref", true);
                            prefsEditor.commit();
                            return;
                        }
                    } else if (interstitialPlatform == am) {
                        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                            prefsEditor.putBoolean("adshownpref", true);
                            prefsEditor.commit();
                            return;
                        }
                    }
                }

                // This flag is written by the server check in onResume. When it is true, an alert
                // is shown instead of starting a search.
                boolean isBlocked = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.blckedcheck(), false);
                if (isBlocked) {
                    ApplicationClass.instance.showAlertDialog(FindChatFriendActivity.this, getResources().getString(R.string.vio_title), getResources().getString(R.string.vio_description), "OK");
                } else {
                    // Disables the button and shows the spinner and searching text; onPause
                    // reverses every one of these changes.
                    splashButton.setEnabled(false);
                    searchingText.setVisibility(View.VISIBLE);
                    searchButtonLayout.setVisibility(View.GONE);
                    logoImage.setVisibility(View.VISIBLE);
                    logoImage.startAnimation(spinAnimation);

                    try {
                        // The base address is the stored value (or CipherClient.ip() when none is
                        // stored) passed through StringDecryptor, with the cturlg path appended.
                        // The response and errors go to listeners that hold this activity. If
                        // decryption throws, the exception is only logged and the searching UI
                        // stays up until onPause.
                        url = StringDecryptor.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.cturlg();
                        AppUtils.getRequestQueue(FindChatFriendActivity.this).add(
                                new FindFriendRetryRequest(
                                        FindChatFriendActivity.this, Request.Method.GET, url, null,
                                        new FriendResponseListener(FindChatFriendActivity.this),
                                        new FriendErrorListener(FindChatFriendActivity.this)
                                )
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // One receiver instance is registered twice, once per action. A single unregisterReceiver
        // in onDestroy removes both registrations.
        IntentFilter establishFilter = new IntentFilter("CONNECTION_ESTABLISH");
        registerReceiver(connectionReceiver = new ConnectionReceiver(), establishFilter);
        IntentFilter acknowledgeFilter = new IntentFilter("CONNECTION_ACKNOWLEDGE");
        registerReceiver(connectionReceiver, acknowledgeFilter);

        // The same connection and service check as in the tap handler, run once at creation;
        // failures are only logged.
        if (AppUtils.checkConnection(this)) {
            if (ChatService_MQTT.mqttClient == null || !ChatService_MQTT.mqttClient.isConnected()) {
                try {
                    ChatApplication.instance.startChatService(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pauses the Google banner, sends the pendingRequest call when needed, then puts the screen
     * back into its idle state so the search button shows again on return.
     */
    @Override
    public void onPause() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        super.onPause();

        if (pendingRequest) {
            try {
                // Same base address as the search request, but with the cturld path, and with
                // listeners that take no action on the UI shown here.
                url = StringDecryptor.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.cturld();
                AppUtils.getRequestQueue(FindChatFriendActivity.this).add(new FindFriendRequest(
                        FindChatFriendActivity.this, Request.Method.GET, url, null,
                        new EmptyFriendResponseListener(FindChatFriendActivity.this),
                        new FriendErrorIgnoringListener(FindChatFriendActivity.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        searchingText.setVisibility(View.GONE);
        splashButton.setEnabled(true);
        searchButtonLayout.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.GONE);
        infoText.setVisibility(View.INVISIBLE);
        logoImage.clearAnimation();

        // Cancelling here drops an interstitial scheduled by a tap if the user leaves within the
        // two-second delay.
        if (delayHandler != null && showAdRunnable != null) {
            delayHandler.removeCallbacks(showAdRunnable);
        }

        if (progressDialog != null) {
            progressDialog.dismissIfShowing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
        // the blocked flag is refreshed from the server once every few resumes
        int resumeCount = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.checknum(), 0);
        // The stored count starts at 0, and each resume below 5 stores count + 1. Resumes 1 to 5
        // store 1 to 5, the sixth resume reads 5 and sends the check, and the count then returns
        // to 0.
        if (resumeCount >= 5) {
            try {
                url = StringDecryptor.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The server's boolean "error" field becomes the blocked flag. The request carries
            // this device's uniqueId as a "uuid" header. Network errors are ignored, so the
            // previous flag is kept.
            AppUtils.getRequestQueue(FindChatFriendActivity.this).add(
                    new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A response without a boolean "error" throws JSONException, which
                                // is logged, and the stored flag is left unchanged.
                                boolean isError = response.getBoolean("error");
                                getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                        .edit()
                                        .putBoolean(CipherClient.blckedcheck(), isError)
                                        .apply();
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            final Map<String, String> headers = new HashMap<>();
                            headers.put("uuid", ChatApplication.uniqueId);
                            return headers;
                        }
                    }
            );
            // The counter is reset as soon as the request is queued, not when it answers, so a
            // failed check is only retried after another six resumes.
            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                    .edit()
                    .putInt(CipherClient.checknum(), 0)
                    .apply();

        } else {
            resumeCount++;
            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                    .edit()
                    .putInt(CipherClient.checknum(), resumeCount)
                    .apply();
        }
    }

    /**
     * Handles CONNECTION_ESTABLISH and CONNECTION_ACKNOWLEDGE with the same steps. The only
     * difference is that ESTABLISH publishes an acknowledgement through sendAck before opening the
     * chat. As an inner class it uses the activity's context, pendingRequest and startActivity.
     */
    public class ConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CONNECTION_ESTABLISH")) {
                Bundle bundle = intent.getExtras();
                // Broadcasts without a "data" extra are ignored. Data that is not JSON, or that
                // lacks any of uuid, nm, ctr or gndr, throws before anything is stored, so no row,
                // table or chat is created.
                if (bundle != null && bundle.containsKey("data")) {
                    String data = bundle.getString("data");
                    try {
                        JSONObject dataObject = new JSONObject(data);
                        String uuid = dataObject.get("uuid").toString();
                        String nm = dataObject.get("nm").toString();
                        String ctr = dataObject.get("ctr").toString();
                        String gndr = dataObject.get("gndr").toString();

                        // The current time in milliseconds, stored as text in the time column.
                        String tStamp = "" + System.currentTimeMillis();

                        UsersDatabaseHelper db = new UsersDatabaseHelper(context);
                        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                        ContentValues cv = new ContentValues();
                        cv.put("fuuid", uuid);
                        cv.put("fname", nm);
                        cv.put("fgender", gndr);
                        cv.put("fcountry", ctr);
                        cv.put("time", tStamp);
                        cv.put("message", "");
                        // Deleting before inserting keeps one users row per fuuid. A repeat match
                        // refreshes the name, gender, country and time, and resets message to
                        // empty.
                        sqLiteDatabase.delete("users", "fuuid = ?", new String[]{uuid});
                        sqLiteDatabase.insert("users", null, cv);
                        sqLiteDatabase.close();
                        db.close();
                        // The acknowledgement is published to the partner before the message table
                        // is created and the chat is opened.
                        sendAck(uuid);
                        // per-user message table
                        String tableName = "user" + uuid;
                        UsersDatabaseHelper tableCreator = new UsersDatabaseHelper(getApplicationContext());
                        SQLiteDatabase chatDatabase = tableCreator.getWritableDatabase();
                        chatDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + quoteIdentifier(tableName)
                                + " (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
                        chatDatabase.close();
                        tableCreator.close();
                        // Cleared before startActivity, because leaving for UserCommunication
                        // triggers onPause, which would otherwise send the pendingRequest call.
                        pendingRequest = false;
                        Intent toChat = new Intent(FindChatFriendActivity.this, UserCommunication.class);
                        toChat.putExtra("uuid", uuid);
                        toChat.putExtra("nm", nm);
                        toChat.putExtra("ctr", ctr);
                        toChat.putExtra("gndr", gndr);
                        startActivity(toChat);
                    } catch (Exception je) {
                        je.printStackTrace();
                    }
                }
            } else if (intent.getAction().equals("CONNECTION_ACKNOWLEDGE")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("data")) {
                    String data = bundle.getString("data");
                    try {
                        JSONObject dataObject = new JSONObject(data);
                        String uuid = dataObject.get("uuid").toString();
                        String nm = dataObject.get("nm").toString();
                        String ctr = dataObject.get("ctr").toString();
                        String gndr = dataObject.get("gndr").toString();
                        UsersDatabaseHelper db = new UsersDatabaseHelper(context);
                        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                        String tStamp = "" + System.currentTimeMillis();
                        ContentValues cv = new ContentValues();
                        cv.put("fuuid", uuid);
                        cv.put("fname", nm);
                        cv.put("fgender", gndr);
                        cv.put("fcountry", ctr);
                        cv.put("time", tStamp);
                        cv.put("message", "");
                        sqLiteDatabase.delete("users", "fuuid = ?", new String[]{uuid});
                        sqLiteDatabase.insert("users", null, cv);
                        sqLiteDatabase.close();
                        db.close();
                        // per-user message table
                        String tableName = "user" + uuid;
                        UsersDatabaseHelper tableCreator = new UsersDatabaseHelper(getApplicationContext());
                        SQLiteDatabase chatDatabase = tableCreator.getWritableDatabase();
                        chatDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + quoteIdentifier(tableName)
                                + " (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
                        chatDatabase.close();
                        tableCreator.close();
                        pendingRequest = false;
                        Intent toChat = new Intent(FindChatFriendActivity.this, UserCommunication.class);
                        toChat.putExtra("uuid", uuid);
                        toChat.putExtra("nm", nm);
                        toChat.putExtra("ctr", ctr);
                        toChat.putExtra("gndr", gndr);
                        startActivity(toChat);
                    } catch (Exception je) {
                        je.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Refreshes the profile statics from storage and builds {"c":"ack"} with this device's uuid,
     * name, country and gender. It hands that to ChatService_MQTT.publishMessage, addressed to
     * friendUuid. It returns the JSON text even when publishing throws, and returns "" only if
     * building the JSON fails first.
     */
    public String sendAck(String friendUuid) {
        String jsonStr = "";
        ChatApplication.userName = AppUtils.readString(getApplicationContext(), "nm", "");
        ChatApplication.gender = AppUtils.readString(getApplicationContext(), "gndr", "1");
        ChatApplication.country = AppUtils.readString(getApplicationContext(), "ctr", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("c", "ack");
            jsonObject.put("uuid", ChatApplication.uniqueId);
            jsonObject.put("nm", ChatApplication.userName);
            jsonObject.put("ctr", ChatApplication.country);
            jsonObject.put("gndr", ChatApplication.gender);
            jsonStr = jsonObject.toString();
            ChatService_MQTT.publishMessage(friendUuid, jsonStr, 1, false);
        } catch (JSONException je) {
            je.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonStr;
    }

    /**
     * Same steps and return rules as sendAck, but the "c" field is "new".
     */
    public String sendNewRequest(String friendUuid) {
        String jsonStr = "";
        ChatApplication.userName = AppUtils.readString(getApplicationContext(), "nm", "");
        ChatApplication.gender = AppUtils.readString(getApplicationContext(), "gndr", "1");
        ChatApplication.country = AppUtils.readString(getApplicationContext(), "ctr", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("c", "new");
            jsonObject.put("uuid", ChatApplication.uniqueId);
            jsonObject.put("nm", ChatApplication.userName);
            jsonObject.put("ctr", ChatApplication.country);
            jsonObject.put("gndr", ChatApplication.gender);
            jsonStr = jsonObject.toString();
            ChatService_MQTT.publishMessage(friendUuid, jsonStr, 1, false);
        } catch (JSONException je) {
            je.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonStr;
    }

    /**
     * Quotes a name as an SQL identifier by wrapping it in double quotes and doubling any quote
     * inside it. For example, a"b becomes "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Destroys the banner, removes the receiver registered in onCreate, and cancels any waiting
     * interstitial runnable and progress dialog so none of them outlives the activity.
     */
    @Override
    public void onDestroy() {
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }

        super.onDestroy();

        unregisterReceiver(connectionReceiver);

        if (delayHandler != null && showAdRunnable != null) {
            delayHandler.removeCallbacks(showAdRunnable);
        }

        if (progressDialog != null) {
            progressDialog.dismissIfShowing();
        }
    }
}
