/*
 * Handles the save button. It requires a name and then a country, showing one alert per tap and
 * stopping when either is empty. With FAN as the interstitial platform and that ad loaded, it
 * shows a non-cancelable progress dialog and posts a DelayedSaveTask, so writing and closing
 * happen later in InterstitialDismissListener. Otherwise it writes "nm", "gndr" and "ctr"
 * immediately, shows the Google interstitial if it is loaded, and finishes.
 */
package com.chat.livetalk.randomvideocall.chatsdata;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.chat.livetalk.randomvideocall.AppUtils;
import com.chat.livetalk.randomvideocall.ApplicationClass;

import app.openad.dialog.prompt.ProcessingDialog;
import app.openad.util.AdPlatform;

public class SaveClickListener implements View.OnClickListener {
    public final Chatprofile activity;

    public SaveClickListener(Chatprofile activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is not trimmed, so a name made only of spaces passes the isEmpty check.
        String name = activity.nameField.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ApplicationClass.instance.showAlertDialog(activity, "Enter Name",
                    "Enter your original Name to create profile",
                    "Ok");
        }
        else if (TextUtils.isEmpty(activity.country)) {
            ApplicationClass.instance.showAlertDialog(activity, "Select Country",
    "Select your country where do you belong in",
    "Ok");
}
        else {
            if (activity.interstitialPlatform == AdPlatform.FAN && activity.interstitialAd != null && activity.interstitialAd.isAdLoaded())

            {
                // Show a progress dialog, then the interstitial after a short delay
                activity.progressHelper = new ProcessingDialog.ProcessingDialogBuilder(activity);
                activity.progressHelper.cancelable = false;
                activity.progressHelper.show();

                activity.handler = new Handler();
                activity.delayedTask = new DelayedSaveTask(this, name);
                // The task runs after 2000 ms; storing the handler and task on the activity lets
                // onPause and onDestroy cancel it.
                activity.handler.postDelayed(activity.delayedTask, 2 * 1000);
            } else {
                AppUtils.saveString(activity, "nm", name);
                AppUtils.saveString(activity, "gndr", "" + activity.gender);
                AppUtils.saveString(activity, "ctr", "" + activity.country);
                if (activity.admobInterstitial != null && activity.admobInterstitial.isLoaded()) {
                    activity.admobInterstitial.show();
                }
                // On this path the activity finishes right after show is called, without waiting
                // for the ad to close.
                activity.finish();
            }


        }
    }
}
