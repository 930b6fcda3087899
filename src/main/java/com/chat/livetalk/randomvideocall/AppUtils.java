/*
 * Static helpers shared by the screens. String preferences use one private file named after the
 * package. The Volley queue is created once, lazily, on the application context. checkConnection
 * wraps ApplicationClass's network test with a toast. searchScreen holds the search activity for
 * the call screen to read.
 */
package com.chat.livetalk.randomvideocall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.chat.livetalk.randomvideocall.services.CallService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's own helpers: string preferences in the app's one preferences file,
 * toasts, the one request queue, the network check, time labels and stopping the call service.
 */
public class AppUtils {
    /** The search screen, once it has been created. */
    public static Activity searchScreen;
    public static RequestQueue queue;

    public static String readString(Context context, String key, String defValue) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            // The application context keeps the queue from holding an activity alive, and
            // synchronized stops two threads from each creating a queue.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /** True when a network is connected; otherwise tells the user and returns false. */
    public static boolean checkConnection(Context context) {
        if (ApplicationClass.instance.isNetworkAvailable()) {
            return true;
        }
        showToast(context, "Please check your internet connection.", Toast.LENGTH_SHORT);
        return false;
    }

    /** "hh:mm a" for a time of today, with the date before it for an earlier day. */
    public static String timeLabel(String millis) {
        // millis is epoch milliseconds written as a decimal string; a non-numeric value throws
        // NumberFormatException.
        long time = Long.parseLong(millis);
        // For any day other than today, "dd MMM" puts the day and short month before the 12-hour
        // time. "a" adds the AM/PM marker in the default locale.
        String pattern = DateUtils.isToday(time) ? "hh:mm a" : "dd MMM, hh:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static void stopCallService(Context context) {
        context.stopService(new Intent(context, CallService.class));
    }
}
