/*
 * A process-wide singleton that receives QuickBlox session callbacks and keeps the latest incoming
 * session in a static field. Each new session replaces the previous one and launches
 * FindTPSActivity flagged for a call. TPSCallActivity later reads currentSession to accept it or
 * start it.
 */
package app.openad.util;

import android.content.Context;
import android.content.Intent;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;

import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

/**
 * Holds the QuickBlox call session in progress. A session coming in becomes the current one, and
 * the search screen is opened to take it.
 */
public class CallManager implements QBRTCClientSessionCallbacks {
    public static CallManager instance;
    public static QBRTCSession currentSession;
    public final Context context;

    private CallManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CallManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallManager(context);
        }
        return instance;
    }

    @Override
    public void onReceiveNewSession(QBRTCSession session) {
        currentSession = session;
        Intent intent = new Intent(context, FindTPSActivity.class);
        intent.putExtra("isRunForCall", true);
        // NEW_TASK is needed because the start comes from the application context rather than an
        // activity. SINGLE_TOP reuses the search screen if it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onSessionClosed(QBRTCSession session) {
        // Only a close of the session still held clears it, so a late close of an older session
        // cannot wipe a newer one.
        if (session == currentSession) {
            currentSession = null;
        }
    }
}
