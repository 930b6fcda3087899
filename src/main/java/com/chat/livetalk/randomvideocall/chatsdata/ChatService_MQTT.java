/*
 * A sticky service that owns one static MQTT client shared by the whole process. Every start
 * command calls connect, and MqttConnectListener handles the outcome; a lost connection goes down
 * the same failure path. Arriving messages are posted to the main thread. There, onChatMessage
 * rebroadcasts connection messages or writes chat messages to the database and announces them.
 * publishMessage sends through the same client.
 */
package com.chat.livetalk.randomvideocall.chatsdata;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.chat.data.ChatApplication;
import app.chat.data.MqttConnectListener;
import app.chat.data.UsersDatabaseHelper;
import app.util.StringDecryptor;

import java.nio.charset.StandardCharsets;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

/**
 * Keeps the chat's MQTT connection: client id and subscribed topic are this device's uniqueId,
 * the broker runs on port 1883 of the stored API base's host. Incoming JSON is told apart by "c":
 * "new" and "ack" are broadcast to the search screen, "ch" is stored as an unread message.
 */
public class ChatService_MQTT extends Service {
    /**
     * Static so that publishMessage can send without a service reference. It stays null until
     * connect first runs, so publishMessage needs connect to have run first.
     */
    public static MqttAsyncClient mqttClient;
    public static String topic;
    public static int retryCount = 0;

    public Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        connect();
        return START_STICKY;
    }

    /** Connects unless connected; MqttConnectListener subscribes or schedules the next try. */
    public void connect() {
        // Returns early when already connected, so repeated start commands do not open a second
        // connection.
        if (mqttClient != null && mqttClient.isConnected()) {
            return;
        }
        try {
            topic = ChatApplication.uniqueId;
            // The stored API base is read under a CipherClient key, with another CipherClient
            // value as the default when nothing is stored.
            String apiBase = StringDecryptor.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip()));
            // Only the host of the base URL is kept; the scheme, port and path are replaced by tcp
            // and 1883.
            String broker = "tcp://" + Uri.parse(apiBase).getHost() + ":1883";
            // The client is built once and reused across reconnects, so the callback is set only
            // once and the broker host is fixed at the first connect.
            if (mqttClient == null) {
                mqttClient = new MqttAsyncClient(broker, topic, new MemoryPersistence());
                mqttClient.setCallback(new MessageCallback());
            }
            mqttClient.connect(new MqttConnectOptions(), null, new MqttConnectListener(this));
        } catch (MqttException e) {
            // a connect already in progress answers through its own listener
            e.printStackTrace();
        }
    }

    public static void publishMessage(String topic, String payload, int qos, boolean retained) throws MqttException {
        mqttClient.publish(topic, payload.getBytes(StandardCharsets.UTF_8), qos, retained);
    }

    /** Cancels the reconnect alarm MqttConnectListener sets after a failed connect. */
    public void cancelReconnectAlarm() {
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.cancel removes alarms whose PendingIntent matches this one: a service
        // intent for this class with request code 0.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, new Intent(this, ChatService_MQTT.class), 0);
        alarm.cancel(pendingIntent);
    }

    public void handleConnectFailure() {
        retryCount++;
    }

    /** Handles one incoming message on the main thread. */
    public void onChatMessage(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            String command = json.getString("c");
            // "new" becomes CONNECTION_ESTABLISH and "ack" becomes CONNECTION_ACKNOWLEDGE, each
            // carrying the raw payload as "data". setPackage keeps the broadcast inside this app.
            if (command.equals("new") || command.equals("ack")) {
                Intent intent = new Intent(command.equals("new") ? "CONNECTION_ESTABLISH" : "CONNECTION_ACKNOWLEDGE");
                intent.setPackage(getPackageName());
                intent.putExtra("data", payload);
                sendBroadcast(intent);
            } else if (command.equals("ch")) {
                String uuid = json.getString("uuid");
                String messageText = json.getString("ms");
                String time = "" + System.currentTimeMillis();
                UsersDatabaseHelper dbHelper = new UsersDatabaseHelper(getApplicationContext());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The same quoted per-partner table name that ChatInbox counts unread messages in.
                String tableName = "\"" + ("user" + uuid).replace("\"", "\"\"") + "\"";
                ContentValues values = new ContentValues();
                values.put("type", "0");
                values.put("message", messageText);
                values.put("time", time);
                // isread 0 makes the message count toward ChatInbox's unread badge.
                values.put("isread", 0);
                db.insert(tableName, null, values);
                ContentValues updateValues = new ContentValues();
                updateValues.put("message", messageText);
                updateValues.put("time", time);
                // The partner's users row gets the latest text and time, so the inbox shows it and
                // sorts it to the top. If the uuid is not in users, no row changes.
                db.update("users", updateValues, "fuuid = ?", new String[]{uuid});
                db.close();
                dbHelper.close();
                Intent intent = new Intent("CONNECTION_CHAT_REFRESH");
                intent.setPackage(getPackageName());
                intent.putExtra("uuid", uuid);
                intent.putExtra("ms", messageText);
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MessageCallback implements MqttCallback {
        @Override
        public void connectionLost(Throwable cause) {
            // a lost connection takes a failed connect's path: the reconnect alarm while a network is up
            new MqttConnectListener(ChatService_MQTT.this).onFailure(null, cause);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // The payload is decoded on the client's callback thread. The database work and
            // broadcasts then run on the main looper.
            final String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onChatMessage(payload);
                }
            });
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }
}
