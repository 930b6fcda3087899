/*
 * Collects a nickname, shows a one-time rating prompt, then signs up and logs in a QuickBlox user
 * built from the device's Android ID while a banner ad is shown. onCreate starts QuickBlox setup
 * on a background thread, records the Android ID through SessionStore, and picks the
 * com.facebook.ads banner or the AdMob banner from a stored platform value, falling back to AdMob
 * when the former fails. The Let's Go button goes through RateDialog until its flag is stored,
 * then calls signUpUser, which sends an asynchronous sign-up query. loginUser starts CallService,
 * whose pending result reaches onActivityResult, which saves the user's details and sends an
 * update query.
 */
package com.chat.livetalk.randomvideocall.callingactivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.livetalk.randomvideocall.ApplicationClass;
import com.chat.livetalk.randomvideocall.R;
import com.chat.livetalk.randomvideocall.services.CallService;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.hsalf.smilerating.SmileRating;
import com.quickblox.users.model.QBUser;

import app.openad.core.AppContextHolder;
import app.openad.dialog.prompt.ProcessingDialog;
import app.openad.session.BaseActivity;
import app.openad.session.SignUpCallback;
import app.openad.session.UpdateUserCallback;
import app.openad.util.AdPlatform;
import app.openad.util.QbUsersHelper;
import app.openad.session.SessionStore;
import app.util.StringDecryptor;
import com.google.android.gms.ads.BaseAdView;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.users.query.QuerySignUp;
import com.quickblox.users.query.QueryUpdateUser;
import com.quickblox.core.helper.StringifyArrayList;

import net.idik.lib.cipher.so.CipherClient;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class TPSUserSignupActivity extends BaseActivity {

    /**
     * com.facebook.ads banner, created only when adType is FAN; it is attached to adContainer only
     * after it loads.
     */
    public AdView adView;
    /**
     * AdMob banner, null until loadBannerAd runs; the lifecycle methods check it for null because
     * the FAN path may never create it.
     */
    public com.google.android.gms.ads.AdView bannerAdView;
    /**
     * Banner platform chosen once in onCreate from the stored platform value.
     */
    public AdPlatform adType;
    public LinearLayout adContainer;
    /**
     * Secure Android ID, the base of the QuickBlox login and password built in signUpUser and
     * loginUser.
     */
    public String androidId;
    public ExtendedEditText userNameField;
    public TextFieldBoxes userNameBoxes;
    /**
     * User last passed to loginUser; onActivityResult reads its tags, id and credentials, so
     * loginUser must run before a login result arrives.
     */
    public QBUser qbUser;
    public ProcessingDialog.ProcessingDialogBuilder dialogHelper;
    /**
     * Preferences file named after the package; it holds the stored ad ids and the "ratedialog"
     * flag that RateDialog sets.
     */
    public SharedPreferences prefs=null;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usersignup_activity);
        // QuickBlox settings are set up off the main thread; initQuickBlox reads preferences and
        // decrypts each credential before calling init.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initQuickBlox(TPSUserSignupActivity.this);
            }
        }).start();
        // Each ad id comes from preferences when stored there, otherwise from the string
        // resources.
        String fanBannerId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(
                CipherClient.key_fan_ban(), getResources().getString(R.string.fanbanid));
        String admobBannerId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(
                CipherClient.key_admob_ban(), getResources().getString(R.string.admob_banid));
        int type = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(
                CipherClient.plat_ban(),
                0);
        // Stored value 0 selects FAN and 1 selects AdMob; any other value, such as 2, also selects
        // FAN.
        if (type==0){
            adType = AdPlatform.FAN;
        }else if (type==1){
            adType = AdPlatform.AM;
        }else {
            adType = AdPlatform.FAN;
        }
        androidId = Settings.Secure.getString(getContentResolver(), "android_id");
        // The stored ID is rewritten only when it differs from the current one, so repeated
        // launches on one device skip the commit.
        if (androidId != null) {
            if (!SessionStore.getString("ANDROID_ID", "", this).equals(androidId)) {
                SessionStore.prefs = this.getSharedPreferences("VideoChatApp",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = SessionStore.prefs.edit();
                editor.putString("ANDROID_ID", androidId);
                editor.commit();
            }
        }
        dialogHelper = new ProcessingDialog.ProcessingDialogBuilder(this);
        // The progress dialog shown during sign-up cannot be dismissed by the user;
        // onActivityResult or onDestroy dismisses it.
        dialogHelper.cancelable = false;
        adContainer =  findViewById(R.id.fabbancontainer);
        userNameField = findViewById(R.id.user_name);
        userNameField.requestFocus();
        userNameBoxes =  findViewById(R.id.text_field_boxes);
        userNameBoxes.requestFocus();
        if (adType == AdPlatform.FAN) {
            // FAN ADS
            adView = new AdView(this, fanBannerId,
                    AdSize.BANNER_HEIGHT_90);
            // The listener is attached right after loadAd; a load that fails sends onError to
            // reloadBannerAd, which swaps in an AdMob banner using the AdMob id.
            adView.loadAd();
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadBannerAd(TPSUserSignupActivity.this,admobBannerId,false);
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    // The FAN view is added only on success, so a failed load never leaves an
                    // empty banner in the container.
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.addView(adView);
                }
                @Override public void onAdClicked(Ad ad) {}
                @Override public void onLoggingImpression(Ad ad) {}
            });
        }else{
            loadBannerAd(admobBannerId,false);
        }
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        findViewById(R.id.ivLetsGO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty nickname stops the flow before any network check or dialog; the
                // nickname itself is not used by signUpUser.
                if(userNameField.getText().toString().equals("")) {
                    ApplicationClass.instance.showAlertDialog(TPSUserSignupActivity.this, "Username Requires", "Please enter username or nickname to meet the strangers.", "Ok");
                } else {
                    if(ApplicationClass.instance.isNetworkAvailable()){
                        // Until the "ratedialog" flag is true, a tap shows RateDialog instead of
                        // signing up; the dialog's own buttons then decide whether sign-up runs.
                        if(!prefs.getBoolean("ratedialog", false)){

                            Dialog rate_dialog = new RateDialog(TPSUserSignupActivity.this);
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            layoutParams.copyFrom(rate_dialog.getWindow().getAttributes());
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                            // Width and height are applied after show(), once the dialog's
                            // onCreate has set its content view, so the full-width layout replaces
                            // the window's defaults.
                            rate_dialog.show();
                            rate_dialog.getWindow().setAttributes(layoutParams);
                            rate_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            rate_dialog.getWindow().setDimAmount(0.7f);
                            rate_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // The dialog can only be closed through its buttons, which is where
                            // the flag is written.
                            rate_dialog.setCancelable(false);
                            rate_dialog.setCanceledOnTouchOutside(false);
                        }else{
                            dialogHelper.show();
                            hideKeyboard();
                            signUpUser();
                        }
                    } else {
                        ApplicationClass.instance.showAlertDialog(TPSUserSignupActivity.this, "Internet Requires!", "Internet requires to get connected..", "Ok");
                    }
                }
            }
        });
        userNameBoxes.getEndIconImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameField.setText("");

            }
        });
        userNameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_DOWN of Enter is consumed: the keyboard is hidden and true stops the
                // key from reaching the field; every other key returns false and is handled
                // normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).
                                    hideSoftInputFromWindow(userNameField.getWindowToken(), 0);
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

    }
    /**
     * Static bridge used by the FAN error callback to load the AdMob banner with the adaptive
     * size.
     */
    public static void reloadBannerAd(TPSUserSignupActivity activity, String adUnitId, boolean useFixedSize) {
        activity.loadBannerAd(adUnitId,useFixedSize);
    }
    /**
     * Each credential is read from preferences, defaulting to the CipherClient value, and passed
     * through StringDecryptor.decrypt before use; the account key is set after init.
     */
    public static void initQuickBlox(TPSUserSignupActivity activity) {
        try {
            QBSettings.getInstance().init(
                    activity.getApplicationContext(),
                    StringDecryptor.decrypt(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString(
                            CipherClient.key_appid(), CipherClient.qu_app_id())
                            ),
                    StringDecryptor.decrypt(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString(
                            CipherClient.key_auth_key(), CipherClient.qu_authorization_key())
                            ),
                    StringDecryptor.decrypt(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString(
                            CipherClient.key_auth_secret(), CipherClient.qu_authorization_secret())
                            ));
            QBSettings.getInstance().accountKey =
                    StringDecryptor.decrypt(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString(
                            CipherClient.key_acck(), CipherClient.qu_account_key()));
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the activity keeps running and later
            // QuickBlox calls meet whatever settings were left.
            e.printStackTrace();
        }
    }

    public void hideKeyboard() {
        // The system service comes from the application context, while the window token comes from
        // the nickname field.
        InputMethodManager inputMethodManager =
                (InputMethodManager) AppContextHolder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(userNameField.getWindowToken(), 0);
        }
    }
    public final void loadBannerAd(String adUnitId, boolean useFixedSize) {
        bannerAdView = new com.google.android.gms.ads.AdView(this);
        bannerAdView.setAdUnitId(adUnitId);
        // Any earlier banner, such as a FAN view, is removed before the new AdMob view is added.
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);

        com.google.android.gms.ads.AdView adView = bannerAdView;
        com.google.android.gms.ads.AdSize adSize;
        if (useFixedSize) {
            adSize = com.google.android.gms.ads.AdSize.BANNER;

        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;

            // The adaptive size needs the width in dp: a 1080-pixel container at density 2.75
            // gives (int)(1080 / 2.75) = 392.
            float adWidthPixels = adContainer.getWidth();

            // Container not laid out yet: fall back to the screen width
            if (adWidthPixels == 0) {
                adWidthPixels = outMetrics.widthPixels;
            }
            // The cast truncates, so the requested width never exceeds the available space.
            int adWidth = (int) (adWidthPixels / density);
            adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
        // The size is set before loadAd; both callers pass false, so the adaptive size is the one
        // used.
        adView.setAdSize(adSize);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest adRequest = requestBuilder.build();
        adView.loadAd(adRequest);
    }
    public void signUpUser() {
        // Falls back to the field androidId when SessionStore has no value; an empty result leaves
        // qbUser null.
        String qbUserLogin = SessionStore.getString("ANDROID_ID", androidId, this);
        QBUser qbUser = null;

        if (!TextUtils.isEmpty(qbUserLogin)) {
            StringifyArrayList<String> tags = new StringifyArrayList<>();
            // The first tag later becomes "current_room_name" in onActivityResult.
            tags.add("LiveChatRoom");
            qbUser = new QBUser();
            // For an ID of "abc" this gives full name and login "UNabc" and password "UPabc";
            // loginUser rebuilds the same password from the same stored ID.
            qbUser.setFullName("UN" + qbUserLogin);
            qbUser.setLogin("UN" + qbUserLogin);
            qbUser.setPassword("UP" + qbUserLogin);
            qbUser.setTags(tags);
        }

        QbUsersHelper helper = usersHelper;
        SignUpCallback listener = new SignUpCallback(this, qbUser);
        if (helper == null) {
            throw null;
        } else {
            // The query runs asynchronously and its outcome goes to SignUpCallback, which receives
            // both this activity and the built user.
            new QuerySignUp(qbUser).performAsync(listener);
        }
    }

    public void loginUser(QBUser qbUser) {
        // The password is rebuilt here rather than taken from the passed user, so it matches the
        // "UP"-prefixed value set at sign-up.
        qbUser.setPassword("UP" + SessionStore.getString("ANDROID_ID", androidId, this));

        this.qbUser = qbUser;

        // CallService reports the login outcome back with result code 1002
        CallService.start(this, qbUser, createPendingResult(1002,
                new Intent(this, CallService.class), 0));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose result code is 1002 are handled; data must be non-null in that case,
        // because its extras are read without a check.
        if (resultCode == 1002) {
            boolean loginSuccess = data.getBooleanExtra("login_result", false);
            String errorMessage = data.getStringExtra("login_error_message");

            if (loginSuccess) {
                SessionStore userPrefs = SessionStore.getInstance();
                // Reads the first tag, so the stored qbUser must have at least one tag, as
                // signUpUser's user has.
                userPrefs.save("current_room_name", qbUser.getTags().get(0));
                userPrefs.save("qb_user_id", qbUser.getId());
                userPrefs.save("qb_user_login", qbUser.getLogin());
                userPrefs.save("qb_user_password", qbUser.getPassword());
                userPrefs.save("qb_user_full_name", qbUser.getFullName());
                userPrefs.save("qb_user_tags", qbUser.getTags().getItemsAsString());
                QbUsersHelper helper = usersHelper;
                // The second argument is false; how UpdateUserCallback uses it is decided there.
                UpdateUserCallback listener = new UpdateUserCallback(this, false);

                if (helper == null) {
                    throw null;
                } else {
                    new QueryUpdateUser(qbUser).performAsync(listener);
                }
            } else {
                // On failure the progress dialog is closed before the alert, so the user can tap
                // Let's Go again.
                if (dialogHelper != null) {
                    dialogHelper.dismiss();
                }
                ApplicationClass.instance.showAlertDialog(TPSUserSignupActivity.this, "Something went wrong!", "Please try again to get connected", "Try Again");
            }
        }
    }

    @Override
    public void onDestroy() {
        BaseAdView adView = bannerAdView;
        // Only the AdMob banner is destroyed here, before super.onDestroy; the progress dialog is
        // dismissed afterwards so its window is not left attached.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the activity is in the foreground.
        BaseAdView adView = bannerAdView;
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseAdView adView = bannerAdView;
        if (adView != null) {
            adView.resume();
        }
    }
    public static void start(Context context) {
        Intent intent = new Intent(context, TPSUserSignupActivity.class);
        context.startActivity(intent);
    }

    /**
     * Inner class, so it reads the outer activity's nickname field, progress dialog and preference
     * editor; getPackageName resolves to the enclosing activity because Dialog has no such method.
     */
    public class RateDialog extends Dialog implements View.OnClickListener{

        public Activity activity;
        public Button YesButton,NoButton;
        public TextView FirstRateText,RateMsgText;
        public SmileRating smileRating;
        public RateDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, as a window feature cannot be requested after
            // content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE );
            setContentView(R.layout.crit_layout);
            YesButton=findViewById(R.id.yesbutton);
            NoButton=findViewById(R.id.nobutton);
            FirstRateText = findViewById(R.id.ratefirst);
            RateMsgText = findViewById(R.id.ratemsg);
            YesButton.setOnClickListener(this);
            NoButton.setOnClickListener(this);
            smileRating = findViewById(R.id.smile_rating);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yesbutton:
                    int smiley = smileRating.getSelectedSmile();
                    // The two best smileys lead to the store page
                    if(smiley == 3 || smiley == 4){

                        try {
                            // The store app is tried first; when no activity handles the market
                            // URI, the web store page is opened instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }else if(smiley== -1){
                        // Nothing selected: shake the hint and vibrate, keep the dialog open
                        Animation shakeAnimation = AnimationUtils.loadAnimation(TPSUserSignupActivity.this, R.anim.md_styled_translation);
                        FirstRateText.startAnimation(shakeAnimation);

                        Vibrator vibrator = (Vibrator) TPSUserSignupActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                        long[] pattern = {0, 50, 50, 50, 50, 100};
                        vibrator.vibrate(pattern, -1);
                        // Returning here skips the flag write and dismiss(), so the dialog stays
                        // up and will show again on the next tap until a rating is chosen.
                        return;
                    }else{

                        // Ratings other than the two best repeat the button's checks and start
                        // sign-up straight away, so the user does not need a second tap.
                        if(userNameField.getText().toString().equals("")) {
                            ApplicationClass.instance.showAlertDialog(TPSUserSignupActivity.this, "Username Requires", "Please enter username or nickname to meet the strangers.", "Ok");
                        } else {
                            if(ApplicationClass.instance.isNetworkAvailable()){
                                dialogHelper.show();
                                hideKeyboard();
                                signUpUser();
                            } else {
                                ApplicationClass.instance.showAlertDialog(TPSUserSignupActivity.this, "Internet Requires!", "Internet requires to get connected..", "Ok");
                            }
                        }
                    }
                    break;
                // No also falls through to the flag write, so the prompt is never shown again and
                // the next Let's Go tap goes directly to sign-up.
                case R.id.nobutton:
                    break;
                default:
                    return;
            }
            // Reached after Yes with a selected smiley or after No; commit writes synchronously,
            // so the flag is in place before the dialog closes.
            prefsEditor.putBoolean("ratedialog",true);
            prefsEditor.commit();
            dismiss();
        }
    }
}
