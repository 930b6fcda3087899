/*
 * The application subclass. After ChatApplication's setup, it publishes itself and its context
 * through static fields so screens and callbacks can reach them without a Context. It then creates
 * the app-open ad manager and starts the chat service. It also keeps the screens' shared
 * references and two small helpers, for alerts and for connectivity.
 */
package com.chat.livetalk.randomvideocall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.call.core.base.controls.CallActivity;
import app.chat.data.ChatApplication;
import app.openad.callback.ActivityCallback;

/**
 * The manifest's application. ChatApplication's onCreate sets up the chat identity; this one keeps
 * the screens' shared helpers, creates the app-open ad manager and starts the chat service.
 */
public class ApplicationClass extends ChatApplication {
    public static ApplicationClass instance;
    public static Context appContext;

    public ActivityCallback activityCallback;
    public CallActivity callActivity;
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned only after super.onCreate returns, so it is still null during
        // ChatApplication's own setup.
        instance = this;
        appContext = getApplicationContext();
        appOpenManager = new AppOpenManager(this);
        startChatService(true);
    }

    /** A plain alert with one button that closes it. */
    public void showAlertDialog(Activity activity, String title, String message, String button) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, so this returns false instead of throwing.
        return netInfo != null && netInfo.isConnected();
    }
}
