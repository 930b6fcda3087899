/*
 * Runs the search screen that pairs the user with a random call partner. Stored settings decide
 * which ad library serves interstitials and banners. Taps on the search button alternate between
 * showing an interstitial and starting a search. A search either connects at once or starts a call
 * through CallManager and polls its signaling socket. connect() queues a ConnectRequest whose
 * listeners get this activity, and openCallActivity passes the call JSON on to MainCallActivity.
 * onResume resets the idle state and periodically refreshes a blocked flag that taps check, and
 * onPause and onDestroy cancel pending runnables and dialogs.
 */
package com.chat.livetalk.randomvideocall.callingactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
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

import app.openad.core.common.calls.CallListener;
import app.livetalk.video.call.signaling.CallManager;
import app.chat.data.ChatApplication;
import app.openad.dialog.prompt.ProcessingDialog;
import app.openad.dialog.prompt.ShowingDialog;
import app.openad.core.common.session.ConnectErrorListener;
import app.openad.core.common.session.ConnectRequest;
import app.openad.core.common.session.ConnectSuccessListener;
import app.openad.core.common.session.DisconnectSuccessListener;
import app.openad.util.AdPlatform;
import app.util.StringDecryptor;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import signaling.SignalingSocket;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as CallManager's listener in onCreate and again after each startCall. onDestroy
 * clears that registration only while it still points here.
 */
public class FindFriendActivity extends AppCompatActivity implements CallListener {
    public Button searchButton;

    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor;

    /**
     * Shared by every request this class builds, in onPause, onResume and connect. Each build
     * overwrites it, so it holds only the most recent URL.
     */
    public String requestUrl;
    public LinearLayout bannerContainer;
    /**
     * Both handlers and their runnables are recreated on each tap. onPause and onDestroy can
     * therefore only cancel the runnable from the latest tap.
     */
    public Handler handler;
    public Handler retryHandler;
    public AdView fanBannerView;
    public InterstitialAd interstitialAd;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public com.google.android.gms.ads.AdView adMobBanner;
    public Runnable showAdRunnable;
    public ShowingDialog.ShowingDialogBuilder interstitialLoader;
    public ProcessingDialog.ProcessingDialogBuilder progressHelper;
    public ImageView spinnerIcon;
    public AdPlatform interstitialPlatform;
    public AdPlatform bannerPlatform;
    public RotateAnimation spinAnimation;
    public LinearLayout searchButtonLayout;
    public TextView searchingText;
    public Runnable retryRunnable;

    /**
     * Polling counter. Its first check runs 1000 ms after a tap and each retry adds 500 ms. With
     * maxRetries 6, checks run at 1000, 1500, 2000, 2500, 3000 and 3500 ms. On the sixth check 6 <
     * 6 fails and the search gives up.
     */
    public int retryCount = 1;

    public int maxRetries =  6;

    /**
     * Called by the FAN banner's error listener to fall back to a Google Mobile Ads banner of the
     * standard BANNER size.
     */
    public static void reloadBanner(FindFriendActivity findFriendActivity, String admob_banid, boolean useDefaultSize) {
        findFriendActivity.loadBannerAd(admob_banid, useDefaultSize);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        AdPlatform adMobPlatform = AdPlatform.AM;
        AdPlatform fanPlatform = AdPlatform.FAN;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.findfriends_activity);

        // Each ad unit id is read from the app's private preferences under a key supplied by
        // CipherClient. When nothing is stored, the matching string resource is used.
        String fanIntId =  getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_fan_int(),getResources().getString(R.string.fanintid));
        String fanBanId =  getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_fan_ban(),getResources().getString(R.string.fanbanid));
        String admob_intid =  getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(),getResources().getString(R.string.admob_intid));
        String admob_banid =  getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_ban(),getResources().getString(R.string.admob_banid));

        // Only a stored value of 1 selects AdPlatform.AM. The default 0 and any other value select
        // FAN, so the nested branches reduce to plat_int == 1 ? AM : FAN.
        int plat_int = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.plat_int(),0);

        if (plat_int == 0) {
            interstitialPlatform = fanPlatform;
        } else {
            if(plat_int == 1){
                interstitialPlatform = adMobPlatform;
            }else{
                interstitialPlatform = fanPlatform;
            }
        }

        // Same selection rule as the interstitial: 1 gives AM, and every other value, including a
        // missing one, gives FAN.
        int plat_ban = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.plat_ban(),0);

        if (plat_ban == 0) {
            bannerPlatform = fanPlatform;
        } else {
            if(plat_ban == 1){
                bannerPlatform = adMobPlatform;
            }else{
                bannerPlatform = fanPlatform;
            }
        }

        spinnerIcon = findViewById(R.id.rvcfg);
        searchButtonLayout = findViewById(R.id.searchbutt);
        searchingText = findViewById(R.id.searching);

        searchButton = findViewById(R.id.splashimage);

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Reset on every creation, so the first tap after opening the screen tries to show an
        // interstitial.
        editor.putBoolean("adshownpref", false);
        editor.apply();

        CallManager.getInstance().listener = this;

        progressHelper = new ProcessingDialog.ProcessingDialogBuilder(FindFriendActivity.this);
        // The user cannot dismiss this dialog. Only the polling runnable, onPause or onDestroy
        // closes it.
        progressHelper.cancelable = false;

        // Created whatever platform was chosen, because it is also the fallback when a FAN
        // interstitial fails. Each close loads the next one, so it is ready for a later tap.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(admob_intid);
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });

        // On a FAN error the Google interstitial is loaded instead. The tap handler's else-if
        // branch can then show it while the FAN ad is not loaded.
        if(interstitialPlatform == AdPlatform.FAN) {
            interstitialAd = new InterstitialAd(this, fanIntId);
            interstitialAd.loadAd();
            interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    adMobInterstitial.loadAd(new AdRequest.Builder().build());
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }
            });
        }

        else {

            // Interstitials from AM only need the Google interstitial loaded up front.
            adMobInterstitial.loadAd(new AdRequest.Builder().build());

        }


        bannerContainer = findViewById(R.id.fabbancontainer);
        // The FAN banner is added to the container only once it loads. If it fails, reloadBanner
        // replaces it with a Google banner.
        if(bannerPlatform == AdPlatform.FAN) {

            fanBannerView = new AdView(this, fanBanId, AdSize.BANNER_HEIGHT_90);

            fanBannerView.loadAd();

            fanBannerView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadBanner(FindFriendActivity.this, admob_banid, true);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    bannerContainer.removeAllViews();
                    bannerContainer.setVisibility(View.VISIBLE);
                    bannerContainer.addView(fanBannerView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }

        else {


            // For AM banners a stored height is required. With the default 0 no banner is loaded
            // at all. Otherwise the height becomes the container's minimum height and an adaptive
            // banner is requested.
            int height = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.banner_height(),0);

            if (height != 0) {
                bannerContainer.setMinimumHeight(height);
                loadBannerAd(admob_banid, false);
            }
        }

        // Spins the icon about its own center, one full turn every 2000 ms, forever and at
        // constant speed. A search starts it, and onResume or an offline connect() clears it.
        spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(2000);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setInterpolator(new LinearInterpolator());

        TextView textView = findViewById(R.id.linksdsn);

        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Every link in the text opens the terms screen instead of its URL
        Spanned html_text = (Spanned) textView.getText();
        LinkSpan.OnSpanClickListener onSpanClickListener = new LinkSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick(String url) {
                startActivity(new Intent(FindFriendActivity.this, OverviewTermsActivity.class));
            }
        };
        // The TextView's text is an immutable Spanned, so it is copied before its spans are
        // swapped. The cast holds only if the layout text carries spans.
        SpannableString spannableString = new SpannableString(html_text);
        URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            int flags = spannableString.getSpanFlags(span);
            // The original URLSpan is removed before adding LinkSpan on the same range and flags.
            // Otherwise both spans would react to a tap and the URL would open as well.
            spannableString.removeSpan(span);
            spannableString.setSpan(new LinkSpan(span.getURL(), onSpanClickListener), start, end, flags);
        }
        textView.setText(spannableString);

        try {
            // getStringExtra returns null when the extra is absent. That null replaces the field's
            // initial " " before it reaches CallManager.startCall.
            selfUsername = getIntent().getStringExtra("self_username");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Interstitials are shown on alternate taps; "adshownpref" tracks whether the last tap showed one
                if(prefs.getBoolean("adshownpref", false) == false){
                    // A tap that shows an ad returns without searching and stores true. The next
                    // tap finds true, stores false and searches. When no ad is ready the flag
                    // stays false, so the same tap falls through to the search below.
                    if (interstitialPlatform == AdPlatform.FAN) {
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            // A FAN ad is preceded by a non-cancelable loading dialog. The ad
                            // itself is shown 2000 ms later by showAdRunnable, which first
                            // dismisses that dialog.
                            interstitialLoader = new ShowingDialog.ShowingDialogBuilder(FindFriendActivity.this);
                            interstitialLoader.cancelable = false;
                            interstitialLoader.show();
                            handler = new Handler();

                            showAdRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (interstitialLoader != null) {
                                        interstitialLoader.dismissIfShowing();
                                    }
                                    interstitialAd.show();
                                    // Replaces the creation-time listener once the ad is shown.
                                    // Dismissal now loads the next FAN ad, and errors load the
                                    // Google fallback.
                                    interstitialAd.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError error) {
                                            adMobInterstitial.loadAd(new AdRequest.Builder().build());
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

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            interstitialAd.loadAd();
                                        }
                                    });

                                    // The flag is only written once the runnable runs. If onPause
                                    // removes the runnable first, the flag stays false and the
                                    // next tap tries again. commit writes synchronously, unlike
                                    // apply.
                                    editor.putBoolean("adshownpref", true);
                                    editor.commit();
                                }
                            };

                            handler.postDelayed(showAdRunnable, 2000);
                            return;
                        } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                            editor.putBoolean("adshownpref", true);
                            editor.commit();
                            return;
                        }
                    }

                    else {

                        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();

                            editor.putBoolean("adshownpref", true);
                            editor.commit();
                            return;
                        }
                    }
                }else{
                    editor.putBoolean("adshownpref", false);
                    editor.commit();
                }

                // Set by the periodic check in onResume. While true, every tap that reaches this
                // point shows the violation alert and no search starts.
                if (FindFriendActivity.this.getSharedPreferences(FindFriendActivity.this.getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.blckedcheck(), false)) {
                    ApplicationClass.instance.showAlertDialog(FindFriendActivity.this, getResources().getString(R.string.vio_title), getResources().getString(R.string.vio_description), "OK");
                } else {

                    // When CallManager already holds a call with its connected flag set, the search
                    // connects at once. Otherwise a new call is started and polled below.
                    if ((CallManager.getInstance().currentCall != null && CallManager.getInstance().currentCall.connected) ) {
                        // Puts the screen in its searching state before connect(). connect() puts
                        // it back to idle when there is no network.
                        searchButton.setEnabled(false);
                        searchingText.setVisibility(View.VISIBLE);
                        searchButtonLayout.setVisibility(View.GONE);
                        spinnerIcon.setVisibility(View.VISIBLE);
                        spinnerIcon.startAnimation(spinAnimation);
                        FindFriendActivity.this.connect();
                    } else {

                        // Stays up while the socket is polled, until it connects or the retries
                        // run out.
                        progressHelper.show();
                        // The returned socket is captured by the runnable below and read on each
                        // check.
                        SignalingSocket signalingSocket = CallManager.getInstance().startCall(selfUsername, FindFriendActivity.this);
                        CallManager.getInstance().listener = FindFriendActivity.this;

                        // Each search polls in full, whatever an earlier one left.
                        retryCount = 1;
                        retryHandler = new Handler();
                        retryRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // A null socket is handled like an unconnected one, so it is
                                // retried until the limit is reached.
                                if (signalingSocket != null && signalingSocket.connected) {

                                    if(progressHelper != null) {
                                        progressHelper.dismiss();
                                    }

                                    searchButton.setEnabled(false);
                                    searchingText.setVisibility(View.VISIBLE);
                                    searchButtonLayout.setVisibility(View.GONE);
                                    spinnerIcon.setVisibility(View.VISIBLE);
                                    spinnerIcon.startAnimation(spinAnimation);
                                    FindFriendActivity.this.connect();
                                } else {
                                    // Each retry raises the count and reposts this same runnable
                                    // after 500 ms. The runnable field is assigned before the
                                    // first post, so it can refer to itself.
                                    if (retryCount < maxRetries) {
                                        // Retry
                                        retryCount++;
                                        retryHandler.postDelayed(retryRunnable, 500);
                                    } else {
                                        // Give up retrying
                                        retryCount = 1;

                                        if (retryHandler != null && retryRunnable != null) {
                                            retryHandler.removeCallbacks(retryRunnable);
                                        }

                                        if(progressHelper != null) {
                                            progressHelper.dismiss();
                                        }

                                        ApplicationClass.instance.showAlertDialog(FindFriendActivity.this, "Something went wrong!", "Please try again to get connected", "OK");
                                    }
                                }
                            }
                        };


                        // The first connectivity check waits a full second after startCall.
                        retryHandler.postDelayed(retryRunnable, 1000);
                    }
                }

            }
        });
    }

    /**
     * Cancels the delayed interstitial and the socket polling, so neither runs once the screen is
     * paused. A search stopped here leaves the searching state on screen until onResume resets it.
     */
    @Override
    public void onPause() {

        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        super.onPause();
        if (handler != null && showAdRunnable != null) {
            handler.removeCallbacks(showAdRunnable);
        }
        if (interstitialLoader != null) {
            interstitialLoader.dismissIfShowing();
        }
        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
        }
        if (progressHelper != null) {
            progressHelper.dismiss();
        }

        // While a call is pending, a ConnectRequest is queued with DisconnectSuccessListener. Its
        // base URL is the decrypted stored value, or CipherClient.ip() when none is stored, plus a
        // CipherClient path. Any exception while building it is only printed.
        if (this.callPending) {
            try {
                this.requestUrl = StringDecryptor.decrypt(this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ncurld();
                AppUtils.getRequestQueue(this).add(new ConnectRequest(this, Request.Method.GET, this.requestUrl, null, new DisconnectSuccessListener(this), new ConnectErrorListener(this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read by onPause to decide whether to send the disconnect request. openCallActivity clears it
     * before leaving for the call screen.
     */
    public boolean callPending = false;

    @Override
    public void onResume() {

        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.resume();
        }


        // Every resume, for example after an ad or a call screen closes, shows the idle search
        // button again.
        searchingText.setVisibility(View.GONE);
        searchButton.setEnabled(true);
        searchButtonLayout.setVisibility(View.VISIBLE);
        spinnerIcon.setVisibility(View.GONE);
        spinnerIcon.clearAnimation();

        // The count goes up by one on each resume from 0 to 5. On the sixth resume it reads 5, the
        // check runs and the count goes back to 0.
        int resumeCount = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.checknum(), 0);

        // Every few resumes, ask the server whether this user is blocked
        if (resumeCount >= 5) {
            try {
                this.requestUrl = StringDecryptor.decrypt(this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The request is a GET with no body. Failures go to an empty error listener, so the
            // stored blocked flag keeps its old value.
            AppUtils.getRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, this.requestUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The response's "error" boolean is stored as the blocked flag, and true
                        // blocks later searches. If the key is missing, a JSONException is printed
                        // and the flag is left unchanged.
                        boolean isError = response.getBoolean("error");
                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), isError).apply();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The server identifies the device by the "uuid" header, taken from
                    // ChatApplication.uniqueId.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("uuid", ChatApplication.uniqueId);
                    return headers;
                }
            });
            // The counter is reset as soon as the request is queued, whatever its result. A failed
            // check waits for the next cycle.
            this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.checknum(), 0).apply();
        } else {
            this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.checknum(), resumeCount + 1).apply();
        }

    }

    @Override
    public void onDestroy() {
        // Does the same cleanup as onPause and also destroys the banner. The CallManager listener
        // is cleared only if it still points here, so a later activity's registration survives.
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        super.onDestroy();
        if (handler != null && showAdRunnable != null) {
            handler.removeCallbacks(showAdRunnable);
        }
        if (interstitialLoader != null) {
            interstitialLoader.dismissIfShowing();
        }
        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
        }
        if (progressHelper != null) {
            progressHelper.dismiss();
        }
        if (CallManager.getInstance().listener == this) {
            CallManager.getInstance().listener = null;
        }
    }

    /**
     * Turns a tap on a span into a callback that receives the span's stored URL. With a null
     * listener the tap does nothing. It keeps ClickableSpan's default link styling.
     */
    public static class LinkSpan extends ClickableSpan {

        public String url;
        public OnSpanClickListener listener;

        public LinkSpan(String url, OnSpanClickListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) listener.onSpanClick(url);
        }

        public interface OnSpanClickListener {
            void onSpanClick(String url);
        }
    }

    public void connect() {

        // Without a network, the screen goes back to idle with the alert and no connect request is
        // queued.
        if(ApplicationClass.instance.isNetworkAvailable()) {
            // The request is a GET with no body whose success and error listeners get this
            // activity. If building the URL throws, the error is only printed and the screen stays
            // in its searching state.
            try {
                this.requestUrl = StringDecryptor.decrypt(this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ncurlg();
                AppUtils.getRequestQueue(this).add(new ConnectRequest(this, Request.Method.GET, this.requestUrl, null, new ConnectSuccessListener(this), new ConnectErrorListener(this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            searchingText.setVisibility(View.GONE);
            searchButton.setEnabled(true);
            searchButtonLayout.setVisibility(View.VISIBLE);
            spinnerIcon.setVisibility(View.GONE);
            spinnerIcon.clearAnimation();
            ApplicationClass.instance.showAlertDialog(this, "Internet Requires!" , "Internet requires to get connected..", "OK");
        }

    }

    /**
     * Builds a fresh Google banner on each call and replaces whatever the container holds. The
     * field keeps only the newest banner for pause, resume and destroy.
     */
    public final void loadBannerAd(String adUnitId, boolean useDefaultSize) {
        adMobBanner = new com.google.android.gms.ads.AdView(this);
        adMobBanner.setAdUnitId(adUnitId);
        bannerContainer.removeAllViews();
        bannerContainer.addView(adMobBanner);

        com.google.android.gms.ads.AdSize adSize;
        if (useDefaultSize) {
            adSize = com.google.android.gms.ads.AdSize.BANNER;
        } else {
            // Size the banner to the container width, or the screen width before layout
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = outMetrics.density;
            float adWidthPixels = bannerContainer.getWidth();
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels;
            }
            adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
        }
        adMobBanner.setAdSize(adSize);
        adMobBanner.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Replaced in onCreate by the "self_username" extra. The call is started with this name.
     */
    public String selfUsername = " ";

    public final void openCallActivity(JSONObject rtcCall, boolean isVideoCall) {
        // Cleared before startActivity. Launching MainCallActivity pauses this one, and onPause
        // must not send a disconnect request for the call being opened.
        callPending = false;
        // The call JSON is passed as a string together with the video flag, both under keys
        // supplied by CipherClient.
        Intent intent = new Intent(FindFriendActivity.this, MainCallActivity.class);
        intent.putExtra(CipherClient.rtcjsn(), rtcCall.toString());
        intent.putExtra(CipherClient.ivcall(), isVideoCall);
        startActivity(intent);
    }
}
