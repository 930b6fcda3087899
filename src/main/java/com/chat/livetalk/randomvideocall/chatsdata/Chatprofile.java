/*
 * Shows a profile form where the user enters a name, taps a male or female icon and picks a
 * country, pre-filling all three from values stored through AppUtils under "nm", "gndr" and "ctr".
 * onCreate also reads ad unit ids and a platform code for each ad slot from the package's private
 * SharedPreferences. It then loads either com.facebook.ads ads or Google Mobile Ads ads, falling
 * back to the Google ones when a facebook load reports an error. The fields are public because the
 * separate listener classes read and write them. handler, delayedTask and progressHelper are set
 * only by the save flow, and onPause and onDestroy cancel or dismiss them.
 */
package com.chat.livetalk.randomvideocall.chatsdata;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.livetalk.randomvideocall.AppUtils;
import com.chat.livetalk.randomvideocall.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.mukesh.countrypicker.Country;


import net.idik.lib.cipher.so.CipherClient;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class Chatprofile extends AppCompatActivity {

    /**
     * Chosen once in onCreate from stored codes: only a code of exactly 1 selects AM, any other
     * value selects FAN.
     */
    public app.openad.util.AdPlatform bannerPlatform;
    public app.openad.util.AdPlatform interstitialPlatform;
    /**
     * Created only when interstitialPlatform is FAN and stays null otherwise, which is why
     * SaveClickListener checks it for null.
     */
    public InterstitialAd interstitialAd;
    /**
     * Progress dialog shown while a save waits to display the facebook interstitial; null until
     * that save path runs.
     */
    public app.openad.dialog.prompt.ProcessingDialog.ProcessingDialogBuilder progressHelper;
    /**
     * Always created in onCreate, but loaded only when the interstitial platform is AM or the
     * facebook interstitial reports an error.
     */
    public com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Code of the chosen country, as given by the picker or read from "ctr"; while it is empty,
     * saving shows an alert instead of proceeding.
     */
    public String country = "";
    public ExtendedEditText nameField;
    public TextFieldBoxes nameFieldBoxes;
    public com.google.android.gms.ads.AdView adMobBannerView;
    public LinearLayout adContainer;
    public AdView fanBannerView;
    public Button saveButton;
    public ImageView femaleIcon;
    public ImageView maleIcon;
    /**
     * 1 marks the male icon as selected and 0 the female icon; it is stored as the string "1" or
     * "0".
     */
    public int gender = 1;
    /**
     * Set by SaveClickListener and kept here so onPause and onDestroy can cancel a pending delayed
     * interstitial.
     */
    public Handler handler;
    public Runnable delayedTask;


    /**
     * Replaces whatever the container holds with a new Google banner for bannerId and loads it.
     * With useFixedSize false, the size is an anchored adaptive banner whose width in dp is the
     * container width divided by density. Example: a 1080-pixel container at density 2.625 gives
     * 1080 / 2.625 = 411.4, truncated to 411 dp. Both callers here pass false.
     */
    private void loadBannerAd(String bannerId, boolean useFixedSize) {
        adMobBannerView = new com.google.android.gms.ads.AdView(this);
        adMobBannerView.setAdUnitId(bannerId);
        adContainer.removeAllViews();
        adContainer.addView(adMobBannerView);

        com.google.android.gms.ads.AdSize adSize;
        if (useFixedSize) {
            adSize = com.google.android.gms.ads.AdSize.BANNER;
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;

            float adWidthPixels = adContainer.getWidth();
            // getWidth returns 0 before the container has been laid out, so the full screen width
            // is used instead.
            if (adWidthPixels == 0) {
                adWidthPixels = outMetrics.widthPixels;
            }

            // The adaptive size call takes a width in dp, so pixels are divided by density, and
            // the int cast drops the fraction.
            int adWidth = (int) (adWidthPixels / density);

            adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
        adMobBannerView.setAdSize(adSize);

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adMobBannerView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatprofile);

        // Each id falls back to the bundled string resource when preferences hold no value under
        // the key that CipherClient returns.
        String facebookInterstitialId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_fan_int(), getResources().getString(R.string.fanintid));
        String facebookBannerId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_fan_ban(), getResources().getString(R.string.fanbanid));
        String admobInterstitialId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.admob_intid));
        String admobBannerId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_ban(), getResources().getString(R.string.admob_banid));

        // A missing code reads as 0, so FAN is the default; values such as 2 also select FAN.
        int interstitialPlatformCode = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.plat_int(), 0);
        if (interstitialPlatformCode == 0 || interstitialPlatformCode != 1)
        interstitialPlatform = app.openad.util.AdPlatform.FAN;

        else interstitialPlatform = app.openad.util.AdPlatform.AM;

        int bannerPlatformCode = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.plat_ban(), 0);
        if (bannerPlatformCode == 0 || bannerPlatformCode != 1)
        bannerPlatform = app.openad.util.AdPlatform.FAN;

        else bannerPlatform = app.openad.util.AdPlatform.AM;

        nameField = findViewById(R.id.user_name);
        femaleIcon = findViewById(R.id.female_ic);
        maleIcon = findViewById(R.id.male_ic);
        saveButton = findViewById(R.id.save_profile);
        nameFieldBoxes = findViewById(R.id.text_field_boxes);
        nameFieldBoxes.requestFocus();

        // Each icon click sets gender and swaps both images, so exactly one icon appears selected.
        maleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;

                maleIcon.setImageResource(R.drawable.male_selected);
                femaleIcon.setImageResource(R.drawable.female_notselected);
            }
        });
        femaleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 0;

                maleIcon.setImageResource(R.drawable.male_notselected);
                femaleIcon.setImageResource(R.drawable.female_selected);
            }
        });

        adContainer = findViewById(R.id.fabbancontainer);

        // Defaults when nothing is stored: an empty name, gender "1" and an empty country.
        String savedName = AppUtils.readString(this, "nm", "");
        String savedGender = AppUtils.readString(this, "gndr", "1");
        country =AppUtils.readString(this, "ctr", "");

        // Any stored gender other than "1" is shown as female.
        if(savedGender.equals("1"))
        {
            gender = 1;
            maleIcon.setImageResource(R.drawable.male_selected);
            femaleIcon.setImageResource(R.drawable.female_notselected);
        }
        else {
            gender = 0;
            maleIcon.setImageResource(R.drawable.male_notselected);
            femaleIcon.setImageResource(R.drawable.female_selected);
        }

        // Built regardless of platform so that the facebook error callback below can fall back to
        // it.
        this.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(Chatprofile.this);
        this.admobInterstitial.setAdUnitId(admobInterstitialId);

        if (interstitialPlatform == app.openad.util.AdPlatform.FAN) {
            interstitialAd = new InterstitialAd(this, facebookInterstitialId);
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
                    // On a facebook load error, the Google interstitial is requested instead, so
                    // SaveClickListener may find that one loaded.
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
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        }

        // The facebook banner is added to the container only once it loads; on error, loadBannerAd
        // puts an adaptive Google banner there instead.
        if (bannerPlatform == app.openad.util.AdPlatform.FAN) {

            fanBannerView = new AdView(this, facebookBannerId, AdSize.BANNER_HEIGHT_90);
            fanBannerView.loadAd();
            fanBannerView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    loadBannerAd(admobBannerId, false);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Clears any earlier view first, so the container never holds two banners.
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.addView(fanBannerView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

        } else {
            loadBannerAd(admobBannerId, false);
        }
        // The name field is filled only when a non-empty name was stored.
        try {
            if (!TextUtils.isEmpty(savedName))
                nameField.setText(savedName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveButton.setOnClickListener(new SaveClickListener(this));
        LinearLayout countryPickerButton = findViewById(R.id.country);
        ImageView countryFlag = findViewById(R.id.flag);
        TextView countryName = findViewById(R.id.counrty);

// Looks up the stored code case-insensitively in the picker library's list to restore the flag and
// name; if no code matches, both views keep their layout state.
try {
    if (!TextUtils.isEmpty(country)) {
        for (Country c : Country.getAllCountries()) {
            if (country.equalsIgnoreCase(c.code)) {
                countryFlag.setVisibility(View.VISIBLE);
                countryFlag.setImageResource(c.flag);
                countryName.setText(c.name);
            }
        }
    }
}
catch (Exception e)
{
    e.printStackTrace();
}


        // The picker's selection writes the chosen code back into country.
        countryPickerButton.setOnClickListener(new CountryPickerClickListener(this, countryFlag, countryName));

        nameFieldBoxes.getEndIconImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameField.setText("");
            }
        });
        nameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down hides the soft keyboard and consumes the event; every other
                // key returns false so the field handles it normally.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onDestroy() {
        // Only loadBannerAd creates this view, so it is null when the facebook banner loaded
        // without error.
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
        }
        super.onDestroy();
        // Removing the posted task stops the delayed interstitial from showing after the activity
        // is gone.
        if (handler != null && delayedTask != null) {
            handler.removeCallbacks(delayedTask);
        }
        if (progressHelper != null) {
            progressHelper.dismiss();
        }

    }

    @Override
    public void onPause() {
        if (adMobBannerView != null) {
            adMobBannerView.pause();
        }
        super.onPause();
        // The FAN save path writes the profile only after the interstitial is dismissed, so
        // cancelling here leaves the profile unsaved until save is tapped again.
        if (handler != null && delayedTask != null) {
            handler.removeCallbacks(delayedTask);
        }
        if (progressHelper != null) {
            progressHelper.dismiss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The Google banner was paused in onPause, so it is resumed here if it exists.
        if (adMobBannerView != null) {
            adMobBannerView.resume();
        }
    }

}
