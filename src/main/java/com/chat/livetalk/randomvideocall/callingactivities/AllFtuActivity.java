/*
 * Serves as the home screen, with two cards: one leads to SigninInfoActivity for calls and one to
 * ChatInbox for chat, each of which may be preceded by an interstitial ad. onCreate reads ad unit
 * IDs and platform codes from the package-named SharedPreferences, falling back to string
 * resources. It can stop early: a stored stop flag shows a non-cancelable StopUseDialog, and a
 * stored version code above the installed one shows UpdateDialog, and in both cases no ads load
 * and no server check is sent. Otherwise it loads FAN or AdMob interstitial and banner ads, with
 * FAN errors falling back to AdMob, and sends a GET whose "error" field is saved back to
 * preferences. handler, delayedAdRunnable and progressDialog are shared between the card clicks
 * and onPause/onDestroy, which cancel a pending ad and close the dialog.
 */
package com.chat.livetalk.randomvideocall.callingactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.cardview.widget.CardView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.chat.livetalk.randomvideocall.AppUtils;
import com.chat.livetalk.randomvideocall.R;
import com.chat.livetalk.randomvideocall.chatsdata.ChatInbox;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.openad.util.AdPlatform;
import app.util.StringDecryptor;
import app.chat.data.ChatApplication;
import app.openad.dialog.prompt.ShowingDialog;
import app.openad.session.BaseActivity;
import app.call.core.base.session.GrantPermissionsListener;
import app.call.core.base.session.CancelPermissionsListener;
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

public class AllFtuActivity extends BaseActivity {

    public CardView callCard, chatCard;
    /**
     * Starts at 1 and is replaced by the installed version code in onCreate; if the package lookup
     * fails it stays 1, so any stored version above 1 brings up the update dialog.
     */
    public int versionCode = 1;

    public Handler handler;
    /**
     * The pending task that hides the progress dialog and shows the FAN interstitial; it is kept
     * in a field so onPause and onDestroy can remove it from handler.
     */
    public Runnable delayedAdRunnable;

    public com.google.android.gms.ads.InterstitialAd admobInterstitial;
    public com.google.android.gms.ads.AdView admobBanner;
    public InterstitialAd fanInterstitial;
    public AdView fanBanner;

    /**
     * Chosen from stored codes: 1 selects AM, and any other value, including the default 0,
     * selects FAN.
     */
    public AdPlatform interstitialPlatform;
    public AdPlatform bannerPlatform;

    public LinearLayout adContainer;

    /**
     * Set only when a card click takes the FAN path; each such click builds a new one.
     */
    public ShowingDialog.ShowingDialogBuilder progressDialog;

    /**
     * hasPermissions asks the system for permissions only while this holds -1, its initial value.
     */
    public int permissionState = -1;
    /**
     * Built from a decrypted stored base string plus a CipherClient suffix; it stays null if
     * decryption throws.
     */
    public String requestUrl;

    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.allftuactivity);

        String fanInterstitialId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_fan_int(), getResources().getString(R.string.fanintid));
        String fanBannerId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_fan_ban(), getResources().getString(R.string.fanbanid));
        String admobInterstitialId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.admob_intid));
        String admobBannerId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_ban(), getResources().getString(R.string.admob_banid));

        int interstitialPlatformCode = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.plat_int(), 0);

        // For example, a stored code of 1 gives AM, while 0 or 2 gives FAN.
        interstitialPlatform = interstitialPlatformCode == 1 ? AdPlatform.AM : AdPlatform.FAN;

        int bannerPlatformCode = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.plat_ban(), 0);
        bannerPlatform = bannerPlatformCode == 1 ? AdPlatform.AM : AdPlatform.FAN;

        callCard = findViewById(R.id.call_click);
        chatCard = findViewById(R.id.chat_click);

        callCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without all three permissions the click stops here; hasPermissions may have
                // started the system request, and the user has to tap again after granting.
                if (!hasPermissions(AllFtuActivity.this, AllFtuActivity.this))
                    return;
                // The delayed FAN path is taken only when a FAN ad has already loaded. Otherwise
                // the else branch navigates at once and shows the AdMob interstitial only if one
                // has loaded, which on the FAN platform happens only after a FAN error.
                if (interstitialPlatform == AdPlatform.FAN && fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                    progressDialog = new ShowingDialog.ShowingDialogBuilder(AllFtuActivity.this);
                    progressDialog.cancelable = false;
                    // The non-cancelable dialog covers the 2000 ms wait before the ad, so the user
                    // cannot tap again meanwhile.
                    progressDialog.show();
                    handler = new Handler();
                    delayedAdRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null)
                                progressDialog.dismissIfShowing();
                            fanInterstitial.show();
                            // This listener replaces the one set in onCreate, so from now on
                            // closing the ad also navigates; the next screen opens only after the
                            // user dismisses the interstitial.
                            fanInterstitial.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // A fresh FAN ad is requested so a later click can show one.
                                    fanInterstitial.loadAd();
                                    SigninInfoActivity.start(AllFtuActivity.this);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // On a FAN error AdMob loads instead, for a later click's else
                                    // branch to show.
                                    admobInterstitial.loadAd(new AdRequest.Builder().build());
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
                        }
                    };
                    // The ad appears after 2000 ms unless onPause or onDestroy removes the
                    // runnable first.
                    handler.postDelayed(delayedAdRunnable, 2000);
                } else {

                    // The next screen starts first, then the AdMob interstitial is shown over it
                    // when isLoaded() is true.
                    SigninInfoActivity.start(AllFtuActivity.this);
                    if (admobInterstitial != null && admobInterstitial.isLoaded())
                        admobInterstitial.show();
                }
            }
        });

        chatCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same flow as the call card, but it leads to ChatInbox and does no permission
                // check.
                if (interstitialPlatform == AdPlatform.FAN && fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                    progressDialog = new ShowingDialog.ShowingDialogBuilder(AllFtuActivity.this);
                    progressDialog.cancelable = false;
                    progressDialog.show();
                    handler = new Handler();
                    delayedAdRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null)
                                progressDialog.dismissIfShowing();
                            fanInterstitial.show();
                            fanInterstitial.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    fanInterstitial.loadAd();
                                    startActivity(new Intent(AllFtuActivity.this, ChatInbox.class));
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    admobInterstitial.loadAd(new AdRequest.Builder().build());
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
                        }
                    };
                    handler.postDelayed(delayedAdRunnable, 2000);
                } else {
                    startActivity(new Intent(AllFtuActivity.this, ChatInbox.class));
                    if (admobInterstitial != null && admobInterstitial.isLoaded())
                        admobInterstitial.show();
                }
            }
        });
        try {
            // The installed version code, compared below with a stored one; on
            // NameNotFoundException versionCode keeps 1.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A stored true flag blocks the app: the dialog cannot be cancelled, and the return skips
        // all ad setup and the server request.
        if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.servicefg(), false)) {
            StopUseDialog stopUseDialog = new StopUseDialog(this);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // copyFrom starts from the dialog's current attributes so only width and height
            // change; setAttributes after show applies them to the shown window.
            layoutParams.copyFrom(stopUseDialog.getWindow().getAttributes());
            // Full width, content height.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // show runs the dialog's onCreate, which sets its layout and starts the animation.
            stopUseDialog.show();
            stopUseDialog.getWindow().setAttributes(layoutParams);
            // Dims what is behind, with a 0.7 dim amount.
            stopUseDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            stopUseDialog.getWindow().setDimAmount(0.7f);
            stopUseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            stopUseDialog.setCancelable(false);
            stopUseDialog.setCanceledOnTouchOutside(false);
            return;
        }
        // A stored code greater than the installed one, such as 5 against 4, shows UpdateDialog;
        // the default -1 never exceeds a real code, so with no stored value nothing shows.
        if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.version_cd(), -1) > versionCode) {
            // The up_priority flag is read twice: once as the dialog's mandatory mode, and again
            // below for cancelability.
            UpdateDialog updateDialog = new UpdateDialog(AllFtuActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.up_priority(), false));
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(updateDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            updateDialog.show();
            updateDialog.getWindow().setAttributes(layoutParams);
            updateDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            updateDialog.getWindow().setDimAmount(0.7f);
            updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A mandatory update cannot be dismissed by back or an outside touch, and the dialog
            // itself hides its close button.
            if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.up_priority(), false)) {
                updateDialog.setCancelable(false);
                updateDialog.setCanceledOnTouchOutside(false);
                return;
            }
            updateDialog.setCancelable(true);
            updateDialog.setCanceledOnTouchOutside(true);
            // Either way the return skips ads and the server request, even for an optional update
            // the user closes.
            return;
        }
        adContainer = findViewById(R.id.fabbancontainer);

        // Built for both platforms because the FAN error handlers call admobInterstitial.loadAd, so it
        // must exist before any FAN callback fires.
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(admobInterstitialId);
        // After an AdMob interstitial closes, another is requested so the next click has one
        // ready.
        admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                admobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        if (interstitialPlatform == AdPlatform.FAN) {
            fanInterstitial = new InterstitialAd(AllFtuActivity.this, fanInterstitialId);
            // The listener set here only routes errors to AdMob; a card click later replaces it
            // with one that also navigates.
            fanInterstitial.loadAd();
            fanInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    admobInterstitial.loadAd(new AdRequest.Builder().build());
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
        } else {
            // On the AM platform the AdMob interstitial loads at once.
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        }
        if (bannerPlatform == AdPlatform.FAN)
        {
            fanBanner = new AdView(AllFtuActivity.this, fanBannerId, AdSize.BANNER_HEIGHT_90);
            // Request an ad
            fanBanner.loadAd();
            fanBanner.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // If the FAN banner fails, an AdMob banner at the fixed AdSize.BANNER size
                    // takes its place in the container.
                    AllFtuActivity.reloadBannerAd(AllFtuActivity.this, admobBannerId, true);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The container is cleared and made visible only once the FAN banner has
                    // loaded, so until then it stays as laid out.
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.addView(fanBanner);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }
        else
        {
            // A stored height of 0, the default, means no AdMob banner loads at all; a nonzero
            // value reserves that minimum height in pixels before the ad arrives.
            int banHeight = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.banner_height(), 0);
            if (banHeight != 0) {
                adContainer.setMinimumHeight(banHeight);
                loadBannerAd(admobBannerId, false);
            }
        }
        try {
            // If no value is stored, CipherClient.ip() is decrypted instead; the suffix is
            // appended after decryption.
            requestUrl = StringDecryptor.decrypt(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A GET with no body. The response's boolean "error" field is stored under a CipherClient
        // key; a missing field throws JSONException, which is only logged, so the stored flag
        // keeps its earlier value.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {

                    boolean isError = json.getBoolean("error");
                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean(CipherClient.blckedcheck(), isError)
                            .apply();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // Network failures are ignored, which also leaves the stored flag unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // Each request carries ChatApplication.uniqueId as a "uuid" header.
            public Map<String, String> getHeaders() {
                HashMap headers = new HashMap();
                headers.put("uuid", ChatApplication.uniqueId);
                return headers;
            }
        };

        // Volley delivers onResponse on the main thread, so the preference write runs there.
        AppUtils.getRequestQueue(this).add(jsonRequest);
    }

    /**
     * Used by AcceptTermsofUse after the terms are accepted.
     */
    public static void launch(Context ctx) {
        Intent intent = new Intent(ctx, AllFtuActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Replaces whatever the container holds with a new AdMob banner. The fallback uses the fixed
     * AdSize.BANNER size; otherwise the size comes from the width in dp.
     */
    public final void loadBannerAd(String adUnitId, boolean isFallback) {
        // Each call creates a new AdView; the old one is removed from the container and the field
        // is overwritten, so the lifecycle methods act only on the latest banner.
        admobBanner = new com.google.android.gms.ads.AdView(this);
        admobBanner.setAdUnitId(adUnitId);
        adContainer.removeAllViews();
        adContainer.addView(admobBanner);
        com.google.android.gms.ads.AdSize adSize;
        if (isFallback) {
            adSize = com.google.android.gms.ads.AdSize.BANNER;
        } else {
            // Adaptive width in dp: the container's width, or the screen's while it is not laid out yet
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            float containerWidth = adContainer.getWidth();
            // For example, with a container not yet laid out on a 1080 px wide screen at density
            // 2.625, the width is 1080 / 2.625 = 411.43, truncated to 411 dp.
            adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AllFtuActivity.this, (int) ((containerWidth == 0.0f ? metrics.widthPixels : containerWidth) / metrics.density));
        }
        admobBanner.setAdSize(adSize);
        admobBanner.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A static wrapper around loadBannerAd, called from the FAN banner's error callback.
     */
    public static void reloadBannerAd(AllFtuActivity allFtuActivity, String adUnitId, boolean isFallback) {
        allFtuActivity.loadBannerAd(adUnitId, isFallback);
    }

    /**
     * Returns true below API 23, or when READ_PHONE_STATE, CAMERA and RECORD_AUDIO are all
     * granted. Otherwise it may start an asynchronous request with code 3 and returns false at
     * once, and the outcome arrives in onRequestPermissionsResult. In the only call shown, both
     * arguments are this activity.
     */
    public static boolean hasPermissions(AllFtuActivity allFtuActivity, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED)) {
            return true;
        }
        if (allFtuActivity.permissionState != -1) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 3);
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 3 matches hasPermissions. The method rechecks the actual grants rather than
        // grantResults, and if any of the three is still missing it shows a dialog whose buttons
        // go to GrantPermissionsListener and CancelPermissionsListener.
        if (requestCode == 3) {
            if (!(ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED)) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                // The builder's AlertParams fields are set directly, with the two listeners as the
                // button handlers.
                AlertController.AlertParams params = builder.P;
                params.mTitle = "Permissions Access";
                params.mMessage = "Please allow these permissions for working this app";
                GrantPermissionsListener grantListener = new GrantPermissionsListener(this);
                params.mPositiveButtonText = "Grant";
                params.mPositiveButtonListener = grantListener;
                CancelPermissionsListener cancelListener = new CancelPermissionsListener(this);
                params.mNegativeButtonText = "Cancel";
                params.mNegativeButtonListener = cancelListener;
                builder.create().show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {

        // Back shows a non-cancelable confirmation instead of closing; only "Yes" finishes the
        // activity, and super.onBackPressed is never called.
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                AllFtuActivity.this);
        builder.setTitle(R.string.app_name);

        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)

                .setPositiveButton("Yes",

                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int id) {
                                finish();

                            }

                        })

                .setNegativeButton("No",

                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int id) {

                                dialog.cancel();
                            }

                        });

        final AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * As an inner class, its finish() call reaches AllFtuActivity.finish. mandatory picks the
     * message text and whether the close button shows.
     */
    public class UpdateDialog extends Dialog {

        public Button updateNowButton;
        public TextView dialogText;
        public ImageView closeButton;
        public Activity ownerActivity;
        public boolean mandatory;

        public UpdateDialog(Activity activity, boolean isMandatory) {
            super(activity);
            ownerActivity = activity;
            mandatory = isMandatory;
        }

        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // FEATURE_NO_TITLE must be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.updatedialog);
            updateNowButton = findViewById(R.id.update_now);
            closeButton = findViewById(R.id.closedialog);
            dialogText = findViewById(R.id.dialog_text);
            if (!mandatory) {
                closeButton.setVisibility(View.VISIBLE);
                dialogText.setText(R.string.notcompul);
            } else {
                closeButton.setVisibility(View.GONE);
                dialogText.setText(R.string.compul);
            }
            // Tries the store app's market URI first and, if no app handles it, falls back to the
            // store's web page; the dialog is then dismissed and the activity finished, for
            // optional updates too.
            updateNowButton.setOnClickListener(view -> {
                try {
                    ownerActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException unused) {
                    ownerActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dismiss();
                finish();
            });
            closeButton.setOnClickListener(view -> dismiss());
        }
    }

    /**
     * Has no buttons; AllFtuActivity makes it non-cancelable, so once shown it stays over the
     * screen.
     */
    public class StopUseDialog extends Dialog {

        public LottieAnimationView animationView;
        public Activity ownerActivity;

        public StopUseDialog(Activity activity) {
            super(activity);
            this.ownerActivity = activity;
        }

        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.stoptousedialog);
            animationView = findViewById(R.id.lottieview);
            // Plays the Lottie animation at normal speed once the layout is set.
            animationView.setSpeed(1.0f);
            animationView.playAnimation();
        }
    }


    /**
     * The AdMob banner is resumed and paused along with the activity, and it exists only when
     * loadBannerAd has run.
     */
    public void onResume() {
        super.onResume();
        if (admobBanner != null) {
            admobBanner.resume();
        }
    }

    public void onPause() {
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
        // Removing the pending runnable keeps the FAN ad from appearing over a screen no longer in
        // front, and the progress dialog is dismissed so it does not outlive the activity.
        if (handler != null && delayedAdRunnable != null)
            handler.removeCallbacks(delayedAdRunnable);
        if (progressDialog != null)
            progressDialog.dismissIfShowing();
    }

    /**
     * destroy releases the banner, then the onPause cleanup repeats; each step checks for null, so
     * it also runs when no ad or click ever happened.
     */
    public void onDestroy() {
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        super.onDestroy();
        if (handler != null && delayedAdRunnable != null)
            handler.removeCallbacks(delayedAdRunnable);
        if (progressDialog != null)
            progressDialog.dismissIfShowing();
    }

}
