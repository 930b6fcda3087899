/*
 * Collects a nickname, shows a banner ad, and on confirmation connects to the signaling service
 * through CallManager, polling the returned socket before opening FindFriendActivity with the
 * name. onCreate picks the ad network from a stored integer and wires the button. Until the
 * "ratedialog" preference is true, a press first shows the inner RateDialog, whose non-store
 * ratings start the same connect-and-poll flow. Both flows share the isConnecting, retryCount,
 * retryHandler and retryRunnable fields, and onPause and onDestroy cancel the pending poll and
 * dismiss the loading dialog; the AdMob banner is paused, resumed and destroyed with the activity.
 */
package com.chat.livetalk.randomvideocall.callingactivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.livetalk.randomvideocall.ApplicationClass;
import com.chat.livetalk.randomvideocall.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.hsalf.smilerating.SmileRating;

import app.openad.dialog.prompt.ProcessingDialog;
import app.livetalk.video.call.signaling.CallManager;
import app.openad.util.AdPlatform;
import signaling.SignalingSocket;

import net.idik.lib.cipher.so.CipherClient;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class UserSignupActivity extends AppCompatActivity {
    public Button letsGoButton;
    public ProcessingDialog.ProcessingDialogBuilder loadingHelper;
    public ExtendedEditText userNameField;
    public TextFieldBoxes userNameBoxes;
    public AdView fanAdView;
    public com.google.android.gms.ads.AdView adMobView;
    public AdPlatform adPlatform;
    public LinearLayout adContainer;
    /**
     * The poll step that is currently scheduled, kept in a field so the runnable can re-post
     * itself by reference and so onPause and onDestroy can remove it from retryHandler.
     */
    public Runnable retryRunnable;
    /**
     * Number of socket checks made in the current attempt, reset to 1 before each attempt; with
     * maxRetries at 6 the poll checks at most six times before taking the fallback path.
     */
    public int retryCount = 1;
    public int maxRetries = 6;
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor;

    public Handler retryHandler;
    /**
     * Set while a connect attempt is polling, so repeated presses of the button or the rating
     * dialog cannot start a second attempt; cleared on success, on fallback and in onPause.
     */
    public boolean isConnecting = false;

    /**
     * Replaces whatever is in adContainer with a fresh AdMob banner and requests an ad;
     * useFixedSize selects the standard banner, otherwise an anchored adaptive size is computed
     * from the available width.
     */
    public final void loadBanner(String adId, boolean useFixedSize) {
        adMobView = new com.google.android.gms.ads.AdView(this);
        adMobView.setAdUnitId(adId);
        adContainer.removeAllViews();
        adContainer.addView(adMobView);

        com.google.android.gms.ads.AdSize adSize;
        if (useFixedSize) {
            adSize = com.google.android.gms.ads.AdSize.BANNER;
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // The adaptive size API takes dp, so pixels are divided by density; for example a 1080
            // px wide screen at density 2.75 gives 392 dp.
            float density = outMetrics.density;
            float adWidthPixels = adContainer.getWidth();
            // fall back to the screen width while the container is not laid out yet
            adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) ((adWidthPixels == 0 ? outMetrics.widthPixels : adWidthPixels) / density));
        }
        adMobView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adMobView.loadAd(adRequest);

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        // Ad unit ids and the platform choice are read from the package-named preferences under
        // keys supplied by CipherClient, with string resources as defaults when nothing is stored.
        @SuppressLint("RestrictedApi") final String fanBannerId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_fan_ban(), getResources().getString(R.string.fanbanid));
        final String admobBannerId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_ban(), getResources().getString(R.string.admob_banid));
        int platform = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.plat_ban(), 0);

        // A stored 1 selects AdMob; 0 and any other value, including the default when nothing is
        // stored, select Facebook Audience Network.
        if (platform == 0) {
            adPlatform = AdPlatform.FAN;
        } else if (platform == 1) {
            adPlatform = AdPlatform.AM;
        } else {
            adPlatform = AdPlatform.FAN;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usersignup_activity);
        adContainer = findViewById(R.id.fabbancontainer);

        letsGoButton=findViewById(R.id.ivLetsGO);
        letsGoButton.setEnabled(true);
        loadingHelper = new ProcessingDialog.ProcessingDialogBuilder(this);
        // The loading dialog cannot be dismissed by the user, so it stays up until a poll outcome
        // or a lifecycle callback dismisses it.
        loadingHelper.cancelable = false;
        userNameField = findViewById(R.id.user_name);
        userNameBoxes = findViewById(R.id.text_field_boxes);
        userNameField.requestFocus();
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        if (adPlatform == AdPlatform.FAN) {
            // Facebook banner is only added to the container once it loads; if it fails, the AdMob
            // banner is loaded into the same container instead.
            fanAdView = new AdView(this, fanBannerId, AdSize.BANNER_HEIGHT_90);

            fanAdView.loadAd();

            fanAdView.setAdListener(new AdListener() {
                @Override
                public void onError(final Ad ad, AdError adError) {
                    // Falls back to an AdMob adaptive banner using the stored AdMob id.
                    loadBanner(admobBannerId, false);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Clears the container first so the Facebook banner is the only view shown.
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.addView(fanAdView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } else {
            loadBanner(admobBannerId, false);
        }


        letsGoButton.setOnClickListener(view -> {
            // Only an exactly empty string is rejected; a name made of spaces passes and is sent
            // as typed.
            if (!userNameField.getText().toString().equals("")) {
                if (ApplicationClass.instance.isNetworkAvailable()) {
                    // First press while the preference is unset shows the rating dialog instead of
                    // connecting; the dialog's non-store ratings then continue into the connection
                    // flow.
                    if (!prefs.getBoolean("ratedialog", false)) {
                        Dialog dialog = new RateDialog(UserSignupActivity.this);
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        // Copies the dialog's window attributes and widens them to full screen
                        // width with content height, then applies them after show() together with
                        // a 0.7 dim and a transparent background.
                        params.copyFrom(dialog.getWindow().getAttributes());
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dialog.show();
                        dialog.getWindow().setAttributes(params);
                        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        dialog.getWindow().setDimAmount(0.7f);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                    } else {
                        // Ignores presses while an attempt is already polling.
                        if (!isConnecting) {


                            isConnecting = true;
                            letsGoButton.setEnabled(false);
                            loadingHelper.show();

                            // The socket reference returned here is what the poll checks; it may
                            // be null, which the poll treats the same as not connected.
                            final SignalingSocket socket = CallManager.getInstance().connect(userNameField.getText().toString(), UserSignupActivity.this);


                            // Poll until the client is ready, then open the friend finder
                            retryCount = 1;
                            retryHandler = new Handler();
                            // First check runs 1500 ms after the press and later checks every 500
                            // ms, so with maxRetries 6 the checks happen at 1.5, 2.0, 2.5, 3.0,
                            // 3.5 and 4.0 seconds, the last one taking the fallback path if still
                            // not connected.
                            retryRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Connected: dismisses the loader, re-enables the button and
                                    // opens FindFriendActivity carrying the typed name as
                                    // "self_username".
                                    if (socket != null && socket.connected) {
                                        if (loadingHelper != null) {
                                            loadingHelper.dismiss();
                                        }
                                        isConnecting = false;
                                        letsGoButton.setEnabled(true);

                                        Intent goIntent = new Intent(UserSignupActivity.this, FindFriendActivity.class);
                                        goIntent.putExtra("self_username", userNameField.getText().toString());
                                        startActivity(goIntent);

                                    } else {
                                        // Counter trace: checks at counts 1 through 5 increment it
                                        // and re-post; the check that sees 6 falls through to the
                                        // fallback.
                                        if (retryCount < maxRetries) {
                                            retryCount += 1;
                                            retryHandler.postDelayed(retryRunnable, 500); // wait for 0.5 sec before retry
                                            return;
                                        }

                                        // Fallback after the last check: resets the counter,
                                        // removes any pending post, calls connect again without
                                        // keeping its result, and opens FindFriendActivity the
                                        // same way as the connected path.
                                        retryCount = 1;
                                        if (retryHandler != null && retryRunnable != null) {
                                            retryHandler.removeCallbacks(retryRunnable);
                                        }

                                        // again call
                                        CallManager.getInstance().connect(userNameField.getText().toString(), UserSignupActivity.this);
                                        if (loadingHelper != null) {
                                            loadingHelper.dismiss();
                                        }
                                        isConnecting = false;
                                        letsGoButton.setEnabled(true);
                                        Intent goIntent = new Intent(UserSignupActivity.this, FindFriendActivity.class);
                                        goIntent.putExtra("self_username", userNameField.getText().toString());
                                        startActivity(goIntent);
                                    }

                                }
                            };
                            retryHandler.postDelayed(retryRunnable, 1500);

                        }
                    }
                } else {
                    // No network: shows an alert and leaves the button and flag untouched.
                    ApplicationClass.instance.showAlertDialog(UserSignupActivity.this, "Internet Requires!", "Internet requires to get connected..", "OK");
                }
            } else {
                ApplicationClass.instance.showAlertDialog(UserSignupActivity.this, "Username Requires", "Please enter username or nickname to meet the strangers.", "OK");

            }

        });

        // The text box's end icon clears the typed name.
        userNameBoxes.getEndIconImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameField.setText("");

            }
        });


        userNameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key down hides the soft keyboard and consumes the key, so it does not
                // insert a newline or trigger other handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(userNameField.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onDestroy() {
        // Releases the AdMob banner before the activity is torn down, then cancels any pending
        // poll step and dismisses the loader so no callback runs against a destroyed activity.
        if (adMobView != null) {
            adMobView.destroy();
        }
        super.onDestroy();
        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
        }
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen abandons an in-progress attempt: the flag is cleared, the button
        // re-enabled, the scheduled poll removed and the loader dismissed, so returning requires a
        // new press.
        isConnecting = false;
        letsGoButton.setEnabled(true);
        if (adMobView != null) {
            adMobView.pause();
        }
        super.onPause();
        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
        }
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }

    }


    @Override
    public void onResume() {
        // Resumes the AdMob banner paused in onPause; the Facebook banner has no pause handling
        // here.
        super.onResume();
        if (adMobView != null) {
            adMobView.resume();
        }
    }

    /**
     * Rating prompt shown before the first connection; any button outcome except an unselected
     * rating saves the "ratedialog" flag so it never appears again.
     */
    public class RateDialog extends Dialog implements android.view.View.OnClickListener {
        public Button yesButton, noButton;
        public SmileRating smileRating;
        public TextView rateFirstText, rateMsgText;
        public Activity activity;

        /**
         * Keeps the host activity so store intents are started from it rather than from the dialog
         * context.
         */
        public RateDialog(Activity hostActivity) {
            super(hostActivity);
            activity = hostActivity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title feature must be requested before setContentView, so this call has to stay
            // ahead of the layout inflation.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.crit_layout);
            yesButton = findViewById(R.id.yesbutton);
            noButton = findViewById(R.id.nobutton);
            rateFirstText = findViewById(R.id.ratefirst);
            rateMsgText = findViewById(R.id.ratemsg);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            smileRating = findViewById(R.id.smile_rating);


        }

        @Override
        public void onClick(View v) {
            // Yes with a rating either opens the store or starts a connection; No just saves the
            // flag; any other view id returns without saving.
            switch (v.getId()) {
                case R.id.yesbutton:
                    // SmileRating reports the chosen face as an index, with -1 when nothing is
                    // picked.
                    int rate = smileRating.getSelectedSmile();
                    // -1 means no smile has been selected yet
                    if (rate != -1) {
                        // the two highest ratings are sent to the store page
                        if (rate == 3 || rate == 4) {
                            try {
                                // Tries the store app's market scheme first and falls back to the
                                // web store page when no activity can handle it.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getPackageName())));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        } else {

                            // Ratings below the top two run the same checks and connect-and-poll
                            // flow as the Let's go button, sharing its fields.
                            if (!userNameField.getText().toString().equals("")) {
                                if (ApplicationClass.instance.isNetworkAvailable()) {

                                    if (!isConnecting) {

                                        isConnecting = true;
                                        letsGoButton.setEnabled(false);
                                        loadingHelper.show();

                                        final SignalingSocket socket = CallManager.getInstance().connect(userNameField.getText().toString(), UserSignupActivity.this);

                                        // Poll until the client is ready, then open the friend finder
                                        retryCount = 1;
                                        retryHandler = new Handler();
                                        retryRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                if (socket != null && socket.connected) {
                                                    if (loadingHelper != null) {
                                                        loadingHelper.dismiss();
                                                    }
                                                    isConnecting = false;
                                                    letsGoButton.setEnabled(true);
                                                    Intent goIntent = new Intent(UserSignupActivity.this, FindFriendActivity.class);
                                                    goIntent.putExtra("self_username", userNameField.getText().toString());
                                                    startActivity(goIntent);
                                                } else {
                                                    if (retryCount < maxRetries) {
                                                        retryCount += 1;
                                                        retryHandler.postDelayed(retryRunnable, 500); // wait for 0.5 sec before retry
                                                        return;
                                                    }

                                                    retryCount = 1;
                                                    if (retryHandler != null && retryRunnable != null) {
                                                        retryHandler.removeCallbacks(retryRunnable);
                                                    }

                                                    // again call
                                                    CallManager.getInstance().connect(userNameField.getText().toString(), UserSignupActivity.this);
                                                    if (loadingHelper != null) {
                                                        loadingHelper.dismiss();
                                                    }
                                                    isConnecting = false;
                                                    letsGoButton.setEnabled(true);
                                                    Intent goIntent = new Intent(UserSignupActivity.this, FindFriendActivity.class);
                                                    goIntent.putExtra("self_username", userNameField.getText().toString());
                                                    startActivity(goIntent);

                                                }
                                            }
                                        };
                                        retryHandler.postDelayed(retryRunnable, 1500);
                                    }


                                } else {
                                    ApplicationClass.instance.showAlertDialog(UserSignupActivity.this, "Internet Requires!", "Internet requires to get connected..", "OK");

                                }
                            } else {
                                ApplicationClass.instance.showAlertDialog(UserSignupActivity.this, "Username Requires", "Please enter username or nickname to meet the strangers.", "OK");
                            }
                        }
                    } else {
                        // No rating picked: shakes the prompt text and vibrates, then returns
                        // before the flag is saved so the dialog stays open.
                        Animation shakeAnimation = AnimationUtils.loadAnimation(UserSignupActivity.this, R.anim.md_styled_translation);
                        rateFirstText.startAnimation(shakeAnimation);
                        Vibrator motor = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrator pattern alternates off and on durations in milliseconds,
                        // starting with no delay, and -1 plays it once without repeating.
                        long[] pattern = {0, 50, 50, 50, 50, 100};
                        motor.vibrate(pattern, -1);
                        return;
                    }
                    break;

                case R.id.nobutton:
                    break;

                default:
                    // Unknown view ids leave the flag unset and the dialog open.
                    return;
            }
            // commit writes synchronously, so the flag is stored before the dialog closes and the
            // next button press skips the prompt.
            prefsEditor.putBoolean("ratedialog", true);
            prefsEditor.commit();
            dismiss();
        }
    }
}
