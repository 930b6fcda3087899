package com.chat.livetalk.randomvideocall.broadcastreceiver.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chat.livetalk.randomvideocall.AppUtils;
import com.chat.livetalk.randomvideocall.ApplicationClass;

import app.call.core.base.controls.CallActivity;
import d.d.a.a_2;

/**
 * Runs on every phone state broadcast this receiver gets.
 */
@a_2("android.intent.action.PHONE_STATE")
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Nothing happens unless AppUtils.searchScreen is set and a call screen is registered on
        // the application.
        if (AppUtils.searchScreen != null) {

            CallActivity callActivity = ApplicationClass.instance.callActivity;

            // A phone state change ends the running call through the call screen's button
            if (callActivity != null) {
                callActivity.endCallButton.performClick();
            }
        }
    }
}
