/*
 * Each start command logs the QBUser from its extras into the QuickBlox chat connection. On
 * success, it prepares QBRTCClient for calls with CallManager attached as a session listener. The
 * outcome goes back through the caller's PendingIntent. onDestroy detaches CallManager again.
 */
package com.chat.livetalk.randomvideocall.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quickblox.users.model.QBUser;

import app.openad.util.CallManager;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.chat.QBChatService;
import com.quickblox.videochat.webrtc.QBRTCClient;

/**
 * Logs the QuickBlox user in to the connection that carries the calls and answers the pending
 * result with code 1002 ("login_result", "login_error_message"). Once logged in, incoming calls
 * reach CallManager until the service is stopped.
 */
public class CallService extends Service {

    public static void start(Context context, QBUser qbUser, PendingIntent pendingIntent) {
        Intent intent = new Intent(context, CallService.class);
        intent.putExtra("qb_user", qbUser);
        intent.putExtra("pending_intent", pendingIntent);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        QBUser qbUser = (QBUser) intent.getSerializableExtra("qb_user");
        PendingIntent pendingIntent = intent.getParcelableExtra("pending_intent");
        QBChatService.getInstance().login(qbUser, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                QBRTCClient client = QBRTCClient.getInstance(CallService.this);
                client.prepareToProcessCalls();
                // Removing before adding keeps CallManager registered only once, even when the
                // service is started again for a new login.
                client.removeSessionCallbacksListener(CallManager.getInstance(CallService.this));
                client.addSessionCallbacksListener(CallManager.getInstance(CallService.this));
                sendLoginResult(pendingIntent, true, null);
            }

            @Override
            public void onError(QBResponseException error) {
                sendLoginResult(pendingIntent, false, error.getMessage());
                // Only a failed login stops the service; after a successful one it keeps running,
                // so the call listener stays attached.
                stopSelf();
            }
        });
        // NOT_STICKY means a killed service is not restarted with a null intent, which the extras
        // reads above could not handle.
        return START_NOT_STICKY;
    }

    public void sendLoginResult(PendingIntent pendingIntent, boolean success, String errorMessage) {
        Intent result = new Intent();
        result.putExtra("login_result", success);
        result.putExtra("login_error_message", errorMessage);
        try {
            // The result code 1002 and the extras reach whoever created the PendingIntent. If that
            // intent was canceled, the exception is printed and the result is lost.
            pendingIntent.send(this, 1002, result);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        QBRTCClient.getInstance(this).removeSessionCallbacksListener(CallManager.getInstance(this));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
