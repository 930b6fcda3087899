/*
 * The activity is the start screen for random calls. onCreate chooses an interstitial network and
 * a banner network from stored codes, loads both with the other network as fallback, makes the
 * links in a text open the terms screen, and sets up the start button. A tap either shows a loaded
 * interstitial or switches to a spinning searching state and queues a Volley CallStartRequest.
 * onResume puts the idle state back and counts resumes to send a periodic status request.
 * startCallSession builds a QuickBlox RTC session for one opponent, stores it in
 * CallManager.currentSession, pushes a notification and opens TPSCallActivity.
 */
package com.chat.livetalk.randomvideocall.callingactivities;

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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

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
import com.quickblox.chat.QBChatService;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.messages.model.QBNotificationType;
import com.quickblox.users.model.QBUser;

import app.openad.callback.ActivityCallback;
import app.chat.data.ChatApplication;
import app.openad.dialog.prompt.ShowingDialog;
import app.openad.session.BaseCallActivity;
import app.openad.session.CallErrorListener;
import app.openad.session.CallLogoutListener;
import app.openad.session.CallRequest;
import app.openad.session.CallStartErrorHandler;
import app.openad.session.CallStartRequest;
import app.openad.session.CallSuccessListener;
import app.openad.session.SessionStore;
import app.openad.util.AdPlatform;
import app.openad.util.CallManager;
import app.util.StringDecryptor;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.quickblox.users.query.QuerySignOut;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCSessionDescription;
import com.quickblox.videochat.webrtc.QBRTCTypes.QBConferenceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FindTPSActivity extends BaseCallActivity implements ActivityCallback {
    /**
     * Package-named preferences; its "adshownpref" entry makes start taps alternate between
     * showing an interstitial and starting the search.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Both are set in onCreate from stored codes: code 1 gives AM, and 0, a missing code or any
     * other value gives FAN.
     */
    public AdPlatform primaryAdPlatform, bannerAdPlatform;
    public CallManager callManager;
    public QBUser currentUser;
    /**
     * Read from the "isRunForCall" extra; when true and a current session exists, the call screen
     * is opened at once.
     */
    public boolean runForCall;
    public TextView searchingText;
    public Button splashButton;
    public ImageView spinnerImage;
    public LinearLayout searchButton;
    public RotateAnimation spinAnimation;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public InterstitialAd interstitialAd;
    public AdView fbBannerView;
    public LinearLayout bannerContainer;
    /**
     * handler and adRunnable are created on each tap that shows a FAN interstitial, and onPause
     * and onDestroy remove the runnable so a delayed show does not run after the screen has left.
     */
    public Handler handler;
    public Runnable adRunnable;
    /**
     * Non-cancelable dialog shown during the two-second wait before a FAN interstitial is shown.
     */
    public ShowingDialog.ShowingDialogBuilder adLoadingDialog;
    public com.google.android.gms.ads.AdView adMobBanner;
    /**
     * Shared by the three request paths and overwritten by each. It is built as the decrypted
     * stored base address, or CipherClient.ip() when none is stored, followed by a path suffix
     * from CipherClient.
     */
    public String requestUrl;
    /**
     * Starts as one space; onCreate replaces it with the "qusername" extra, which is null when the
     * intent lacks that extra.
     */
    public String qUsername = " ";
    /**
     * When true, onPause queues a CallRequest to a separate address.
     */
    public boolean pendingRequest = false;

    /**
     * ClickableSpan that keeps the URL of the span it replaces and passes it to the listener on
     * click; with a null listener the click does nothing.
     */
    public static class LinkClickSpan extends ClickableSpan {

        public interface LinkClickListener {
            void onClick(String url);
        }

        public String url;
        public LinkClickListener listener;

        public LinkClickSpan(String url, LinkClickListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(url);
            }
        }
    }

    /**
     * Adds the keep-screen-on window flag before super.onCreate. It then registers this instance
     * as the app callback, picks the ad networks, starts the ads and sets up the links and the
     * start button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AdPlatform ADMOB = AdPlatform.AM;
        AdPlatform FAN = AdPlatform.FAN;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findfriends_activity);
        // onDestroy clears this reference only while it still points to this instance.
        ApplicationClass.instance.activityCallback = this;

        // Each ad unit id falls back to its string resource when no value is stored under the key
        // from CipherClient.
        String FAN_INT_ID = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_fan_int(), getResources().getString(R.string.fanintid));
        String FAN_BAN_ID = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_fan_ban(), getResources().getString(R.string.fanbanid));
        String ADMOB_INT_ID = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.admob_intid));
        String ADMOB_BAN_ID = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_ban(), getResources().getString(R.string.admob_banid));

        // For example, a stored 2 matches neither branch and falls to the else, so FAN is used
        // just as for 0.
        int interstitialPlatformCode = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.plat_int(), 0);
        if (interstitialPlatformCode == 0) {
            primaryAdPlatform = FAN;
        } else if (interstitialPlatformCode == 1) {
            primaryAdPlatform = ADMOB;
        } else {
            primaryAdPlatform = FAN;
        }
        int bannerPlatformCode = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.plat_ban(), 0);
        if (bannerPlatformCode == 0) {
            bannerAdPlatform = FAN;
        } else if (bannerPlatformCode == 1) {
            bannerAdPlatform = ADMOB;
        } else {
            bannerAdPlatform = FAN;
        }
        spinnerImage = findViewById(R.id.rvcfg);
        searchButton = findViewById(R.id.searchbutt);
        searchingText = findViewById(R.id.searching);
        splashButton = findViewById(R.id.splashimage);
        // Extras are null when the activity starts without any; runForCall then stays false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            runForCall = extras.getBoolean("isRunForCall");
        }

        currentUser = SessionStore.getCurrentUser();

        callManager = CallManager.getInstance(getApplicationContext());
        // The room name comes straight from the SessionStore preference map; a missing entry gives
        // an empty title.
        Object roomName = SessionStore.prefs.getAll().get("current_room_name");
        String currentUserName = "";
        String roomTitle = (String) (roomName == null ? "" : roomName);
        if (SessionStore.getCurrentUser() != null) {
            currentUserName = SessionStore.getCurrentUser().getFullName();
        }
        ActionBar actionBar = supportActionBar;
        if (actionBar != null) {
            actionBar.setTitle(roomTitle);
        }
        // The subtitle is formatted with the current user's full name, or with an empty string
        // when no user is stored.
        String subTitle = String.format(getString(R.string.subtitle_text_logged_in_as), currentUserName);
        ActionBar subtitleBar = supportActionBar;
        if (subtitleBar != null) {
            subtitleBar.setSubtitle(subTitle);
        }
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Reset on every create, so the first tap after creation tries to show an interstitial
        // before it searches.
        prefsEditor.putBoolean("adshownpref", false);
        prefsEditor.apply();

        // Opened for a call while a session already exists, the screen goes straight to the call
        // screen.
        if (runForCall && CallManager.currentSession != null) {
            TPSCallActivity.start(this, true);
        }
        // Built on every platform because it is also the fallback when a FAN interstitial fails.
        // Its onAdClosed callback hands it a fresh AdRequest again.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(FindTPSActivity.this);
        adMobInterstitial.setAdUnitId(ADMOB_INT_ID);
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });

        // The FAN interstitial starts loading at once. Its onError loads the AdMob interstitial,
        // so a later tap can show that one instead.
        if (primaryAdPlatform == FAN) {
            interstitialAd = new InterstitialAd(FindTPSActivity.this, FAN_INT_ID);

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
        } else {
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }

        bannerContainer = findViewById(R.id.fabbancontainer);

        // The FAN banner is added to the container only after it loads. On error an AdMob banner
        // of fixed size takes its place.
        if (bannerAdPlatform == FAN) {
            fbBannerView = new AdView(this, FAN_BAN_ID, AdSize.BANNER_HEIGHT_90);

            fbBannerView.loadAd();

            fbBannerView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // useFixedSize true gives the fixed AdSize.BANNER size instead of a width-based one.
                    loadBannerAd(ADMOB_BAN_ID, true);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Clearing first keeps repeated loads from stacking banners in the container.
                    bannerContainer.removeAllViews();
                    bannerContainer.setVisibility(View.VISIBLE);
                    bannerContainer.addView(fbBannerView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } else {
            // The AdMob banner is requested only when a nonzero height is stored. With the default
            // 0 no banner is loaded and the container keeps its layout height.
            int bannerHeight = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.banner_height(), 0);
            if (bannerHeight != 0) {
                bannerContainer.setMinimumHeight(bannerHeight);
                loadBannerAd(ADMOB_BAN_ID, false);
            }
        }


        // Rotates about the image centre, one full turn per 2000 ms, repeated without end at
        // constant speed.
        spinAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(2000);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setInterpolator(new LinearInterpolator());

        getApplicationContext();
        // Static reference to this screen, cleared in onDestroy only while it still points here.
        AppUtils.searchScreen = this;
        SessionStore.putBoolean("BUSY", false, this);

        TextView textView = findViewById(R.id.linksdsn);
        // The movement method is needed for clicks on the spans to reach their onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned text = (Spanned) textView.getText();
        // Every link in the text opens the terms screen
        LinkClickSpan.LinkClickListener listener = url -> {
            startActivity(new Intent(FindTPSActivity.this, OverviewTermsActivity.class));
        };
        // Spanned cannot be edited, so the text is copied into a SpannableString whose spans can
        // be removed and set.
        SpannableString spannable = new SpannableString(text);
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

        for (URLSpan urlSpan : spans) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            int flags = spannable.getSpanFlags(urlSpan);

            // Each URLSpan is removed before the LinkClickSpan is set on the same start, end and
            // flags, so only the new span handles the click.
            spannable.removeSpan(urlSpan);

            LinkClickSpan span = new LinkClickSpan(urlSpan.getURL(), listener);
            spannable.setSpan(span, start, end, flags);
        }

        textView.setText(spannable);
        // getStringExtra returns null, not an exception, when the extra is missing.
        try {
            qUsername = getIntent().getStringExtra("qusername");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With "adshownpref" false, a tap that finds a loaded interstitial shows it, sets the flag
        // and returns without searching. With no ad loaded the tap falls through to the search and
        // the flag stays false. With the flag true, the tap clears it and searches. For example,
        // with ads loaded, tap one shows an ad, tap two searches and tap three tries an ad again.
        splashButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean adShownLastTap = prefs.getBoolean("adshownpref", false);
                if (!adShownLastTap) {

                    if (primaryAdPlatform == FAN) {
                        // The loading dialog shows first. After 2000 ms the runnable dismisses it,
                        // shows the ad and replaces the listener so that dismissal reloads the FAN
                        // ad and an error loads the AdMob one.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            adLoadingDialog = new ShowingDialog.ShowingDialogBuilder(FindTPSActivity.this);
                            adLoadingDialog.cancelable = false;
                            adLoadingDialog.show();
                            handler = new Handler();
                            adRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (adLoadingDialog != null)
                                        adLoadingDialog.dismissIfShowing();
                                    interstitialAd.show();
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
                                            interstitialAd.loadAd();
                                        }
                                    });
                                    // The flag is set inside the runnable, so if onPause removes
                                    // the runnable before it runs, the flag stays false and the
                                    // next tap tries the ad again.
                                    prefsEditor.putBoolean("adshownpref", true);
                                    prefsEditor.commit();
                                }
                            };
                            handler.postDelayed(adRunnable, 2000);
                            return;
                        } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                            prefsEditor.putBoolean("adshownpref", true);
                            prefsEditor.commit();
                            return;
                        }
                    } else {
                        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                            prefsEditor.putBoolean("adshownpref", true);
                            prefsEditor.commit();
                            return;
                        }

                    }
                } else {
                    prefsEditor.putBoolean("adshownpref", false);
                    prefsEditor.commit();
                }
                // Switches to the searching state. onResume switches back, so online the spinner
                // keeps running until the activity resumes again.
                splashButton.setEnabled(false);
                searchingText.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                spinnerImage.setVisibility(View.VISIBLE);
                spinnerImage.startAnimation(spinAnimation);

                if (ApplicationClass.instance.isNetworkAvailable()) {
                    // SessionStore.prefs is pointed at the "VideoChatApp" preferences here.
                    // Because BUSY is read with a default of true, a missing entry blocks the
                    // request.
                    SessionStore.prefs = getSharedPreferences("VideoChatApp", MODE_PRIVATE);
                    if (!SessionStore.prefs.getBoolean("BUSY", true)) {
                        try {
                            // If building the address throws, the error is only printed and
                            // nothing is queued, so the spinner keeps running until the next
                            // resume.
                            requestUrl = StringDecryptor.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ocurlg();
                            // The response goes to a new SessionStore bound to this activity and
                            // errors go to CallStartErrorHandler.
                            AppUtils.getRequestQueue(FindTPSActivity.this).add(new CallStartRequest(FindTPSActivity.this, Request.Method.GET, requestUrl,
                                    null, new SessionStore(FindTPSActivity.this), new CallStartErrorHandler(FindTPSActivity.this)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Offline taps go back to the idle state with the alert.
                    searchingText.setVisibility(View.GONE);
                    splashButton.setEnabled(true);
                    searchButton.setVisibility(View.VISIBLE);
                    spinnerImage.setVisibility(View.GONE);
                    spinnerImage.clearAnimation();
                    ApplicationClass.instance.showAlertDialog(FindTPSActivity.this, "Internet Requires!", "Internet requires to get connected..", "Ok");
                }

            }

        });
    }

    /**
     * Each call makes a new AdMob AdView and replaces the container's content with it, and the
     * size is set before loadAd. Adaptive sizing uses the container width, or the screen width
     * while the container is not yet laid out and reports 0. For example, 1080 px at density 2.75
     * gives 392.7, truncated to 392 dp.
     */
    public final void loadBannerAd(final String adId, boolean useFixedSize) {
        adMobBanner = new com.google.android.gms.ads.AdView(FindTPSActivity.this);
        adMobBanner.setAdUnitId(adId);
        bannerContainer.removeAllViews();
        bannerContainer.addView(adMobBanner);
        if (useFixedSize) {
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = outMetrics.density;
            float adWidthPixels = bannerContainer.getWidth();
            if (adWidthPixels == 0) {
                adWidthPixels = outMetrics.widthPixels;
            }
            int adWidthDp = (int) (adWidthPixels / density);
            com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthDp);
            adMobBanner.setAdSize(adSize);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobBanner.loadAd(adRequest);
    }

    /**
     * opponentId is parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException
     * before any session is created. For example, "1234" gives the list [1234].
     */
    public void startCallSession(boolean videoConversation, String opponentId, String opponentName) {


        final List<Integer> opponents = new ArrayList<>();
        opponents.add(Integer.valueOf(opponentId));
        // true gives a video conference type, false gives audio.
        QBConferenceType conferenceType = videoConversation ? QBConferenceType.QB_CONFERENCE_TYPE_VIDEO : QBConferenceType.QB_CONFERENCE_TYPE_AUDIO;

        CallManager.getInstance(FindTPSActivity.this);
        QBRTCClient rtcClient = QBRTCClient.getInstance(getApplicationContext());
        // Create a new session with the opponent and register it with the client
        QBRTCClient.LOGGER.d("", "Call createNewSessionWithOpponents" + opponents.toString() + "conference type=" + conferenceType);
        // The list always holds the single parsed id here, so this check passes.
        if (opponents.size() <= 0) {
            throw new IllegalStateException("Wrong opponent count");
        }
        // A random UUID becomes the session id, and the key under which the session is stored.
        QBRTCSessionDescription sessionDescription = new QBRTCSessionDescription(UUID.randomUUID().toString(), opponents, conferenceType);
        QBRTCSession conferenceSession = new QBRTCSession(rtcClient, sessionDescription, rtcClient.currentUserId, rtcClient.context, rtcClient.handler);
        // The session is kept both in rtcClient.sessions under its id and in CallManager.currentSession,
        // which onCreate and onNewIntent check.
        rtcClient.sessions.put(conferenceSession.sessionDescription.sessionId, conferenceSession);
        CallManager.currentSession = conferenceSession;

        // currentUser is the SessionStore user read in onCreate; if it was null, this call throws
        // after the session is already registered.
        String currentUserFullName = currentUser.getFullName();

        String messageText = String.format(getString(R.string.text_push_notification_message), currentUserFullName);

        // The push goes to the opponent ids in the DEVELOPMENT environment with a message naming
        // the caller, and it is sent with no callback, so its result is not checked.
        QBEvent event = new QBEvent();
        event.setNotificationType(QBNotificationType.PUSH);
        event.setEnvironment(QBEnvironment.DEVELOPMENT);
        event.setMessage(messageText);
        event.setUserIds(new StringifyArrayList<>(opponents));

        QBPushNotifications.createEvent(event).performAsync(null);

        // The call screen is opened with "conversation_reason" false and the opponent's name.
        Intent intent = new Intent(FindTPSActivity.this, TPSCallActivity.class);
        intent.putExtra("conversation_reason", false);
        intent.putExtra("partner_name", opponentName);
        startActivity(intent);

        new StringBuilder().append("conferenceType = ").append(conferenceType);
    }

    @Override
    public void onBackPressed() {
        // Back handling goes to the dispatcher, so registered back callbacks run before the
        // default behaviour.
        getOnBackPressedDispatcher().onBackPressed();
    }


    /**
     * Destroys the banner, clears BUSY, cancels a pending delayed interstitial and dismisses its
     * dialog. Then it stops the call service and queues a QuickBlox sign-out handled by
     * CallLogoutListener; any exception there, including a null currentUser, is only printed.
     */
    @Override
    public void onDestroy() {
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        super.onDestroy();
        SessionStore.putBoolean("BUSY", false, this);
        if (handler != null && adRunnable != null) {
            handler.removeCallbacks(adRunnable);
        }
        if (adLoadingDialog != null) {
            adLoadingDialog.dismissIfShowing();
        }
        try {
            AppUtils.stopCallService(getApplicationContext());
            int userId = currentUser.getId();
            new QuerySignOut(new QBUser(Integer.valueOf(userId))).performAsync(new CallLogoutListener(this));
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Runs even when the sign-out block failed.
        QBChatService.getInstance().destroy();

        // The static references are cleared only if they still point here, so a newer instance
        // that registered itself keeps its place.
        if (ApplicationClass.instance.activityCallback == this) {
            ApplicationClass.instance.activityCallback = null;
        }
        if (AppUtils.searchScreen == this) {
            AppUtils.searchScreen = null;
        }
    }

    /**
     * Called when the running instance is reused; it repeats onCreate's check and opens the call
     * screen when started for a call while a session exists. Without extras, runForCall keeps its
     * old value.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            runForCall = intent.getExtras().getBoolean("isRunForCall");
            if (runForCall && CallManager.currentSession != null) {
                TPSCallActivity.start(this, true);
            }
        }
    }

    /**
     * Pauses the banner, clears BUSY, cancels a pending delayed interstitial and dismisses its
     * dialog. When pendingRequest is set, it queues a CallRequest to a separate suffix, handled by
     * CallSuccessListener and CallErrorListener.
     */
    @Override
    public void onPause() {

        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        super.onPause();
        SessionStore.putBoolean("BUSY", false, this);
        if (handler != null && adRunnable != null) {
            handler.removeCallbacks(adRunnable);
        }
        if (adLoadingDialog != null) {
            adLoadingDialog.dismissIfShowing();
        }
        if (pendingRequest) {
            try {
                // A failure while building the address is only printed and the request is not
                // queued.
                requestUrl = StringDecryptor.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ocurld();
                AppUtils.getRequestQueue(FindTPSActivity.this).add(new CallRequest(FindTPSActivity.this, Request.Method.GET, requestUrl, null,
                        new CallSuccessListener(FindTPSActivity.this), new CallErrorListener(FindTPSActivity.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts back the idle state undone by the search tap, then counts resumes in preferences to
     * decide whether to send the status request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
        SessionStore.putBoolean("BUSY", false, this);
        searchingText.setVisibility(View.GONE);
        splashButton.setEnabled(true);
        searchButton.setVisibility(View.VISIBLE);
        spinnerImage.setVisibility(View.GONE);
        spinnerImage.clearAnimation();
        // Every fifth resume the blocked state of this device is checked again
        int resumeCount = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.checknum(), 0);
        SharedPreferences.Editor editor;
        if (resumeCount >= 5) {
            try {
                // If decryption throws, requestUrl keeps its previous value and the request below
                // is still queued with it.
                requestUrl = StringDecryptor.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The boolean "error" of the response is stored under the CipherClient.blckedcheck()
            // key. A response without it throws JSONException, which is printed and stores
            // nothing, and network errors are ignored.
            AppUtils.getRequestQueue(FindTPSActivity.this).add(new JsonObjectRequest(Request.Method.GET, requestUrl, (JSONObject) null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                boolean isError = response.getBoolean("error");
                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), isError).apply();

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
                    Map<String, String> headers = new HashMap<>();
                    headers.put("uuid", ChatApplication.uniqueId);
                    return headers;
                }
            });
            editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.checknum(), 0);
        } else {
            resumeCount += 1;
            editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.checknum(), resumeCount);
        }
        // One apply covers both branches, writing either the reset count or the raised count.
        editor.apply();
    }

}
