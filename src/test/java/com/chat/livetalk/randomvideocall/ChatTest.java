/*
 * Tests the chat side: the inbox list, ChatService_MQTT, and the partner search in
 * FindChatFriendActivity, against a local MQTT broker and the backend's HTTP API. Partner acts as
 * the other device: it publishes to ME's topic and queues whatever arrives on its own topic. The
 * static helpers seed and read the app's SQLite store, where table users holds one row per contact
 * and a table named "user" plus the uuid holds that contact's messages. The service's client is a
 * static field, so runStartedChatService starts it from the intent the app requested and
 * closeChatClient clears it after every test. ConversationTest reuses these helpers.
 */
package com.chat.livetalk.randomvideocall;

import static com.chat.livetalk.randomvideocall.TestSupport.idleUntil;
import static com.chat.livetalk.randomvideocall.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.chat.data.UsersDatabaseHelper;
import backend.BackendServer;
import com.chat.livetalk.randomvideocall.chatsdata.ChatInbox;
import com.chat.livetalk.randomvideocall.chatsdata.ChatService_MQTT;
import com.chat.livetalk.randomvideocall.chatsdata.Chatprofile;
import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;
import com.chat.livetalk.randomvideocall.chatsdata.UserCommunication;
import com.google.android.gms.ads.AdSettings;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import net.idik.lib.cipher.so.CipherClient;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The chat inbox, the chat service and the search for a chat partner. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * ME is the client id and topic the tests expect the app to use; PARTNER is the other device's
     * id and topic.
     */
    static final String ME = "0123456789abcdef";
    static final String PARTNER = "fedcba9876543210";

    // ---- shared by ConversationTest ----

    /** The other device: its own MQTT client on its uniqueId topic. */
    static final class Partner implements AutoCloseable {
        final MqttClient client;
        final LinkedBlockingQueue<String> inbox = new LinkedBlockingQueue<>();

        Partner() throws Exception {
            // The client id PARTNER is also the topic this client subscribes to below.
            client = new MqttClient("tcp://127.0.0.1:1883", PARTNER, new MemoryPersistence());
            client.connect();
            // QoS 1. The callback runs on the MQTT client's thread, so payloads go into a blocking
            // queue that next drains from the test thread.
            client.subscribe(PARTNER, 1, (topic, message) -> inbox.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
        }

        void send(String c, String key, String value) throws Exception {
            JSONObject json = new JSONObject().put("c", c).put("uuid", PARTNER).put(key, value);
            // Only "ch" frames go out bare. Any other value of c adds ctr DE and gndr 0, which the
            // match test later finds in the stored contact row.
            if (!c.equals("ch")) {
                json.put("ctr", "DE").put("gndr", "0");
            }
            // Published to ME, the app's topic, with QoS 1 and not retained.
            client.publish(ME, json.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        }

        JSONObject next() throws Exception {
            // Idles the app until a payload is queued, then poll takes the oldest one.
            idleUntil(() -> !inbox.isEmpty(), 10000);
            return new JSONObject(inbox.poll());
        }

        @Override
        public void close() throws Exception {
            client.disconnect();
            client.close();
        }
    }

    /**
     * Each call opens a new writable handle. Every helper closes its handle, so no connection
     * stays open between steps.
     */
    static SQLiteDatabase db() {
        return new UsersDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static void contact(String uuid, String name, long time, String message) {
        SQLiteDatabase db = db();
        // Gender '1' and country 'DE' are fixed here, which is why the inbox test expects "/DE/1"
        // among the opening intent's extras. The time is stored as text.
        db.execSQL("INSERT INTO users (fuuid,fname,fgender,fcountry,time,message) VALUES (?,?,'1','DE',?,?)",
                new Object[]{uuid, name, "" + time, message});
        // Creates the contact's message table in the same schema the app reads. IF NOT EXISTS lets
        // a contact be seeded again without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS user" + uuid + " (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
        db.close();
    }

    static void message(String uuid, int type, String text, int isread) {
        SQLiteDatabase db = db();
        // As the assertions read it, type 0 is a received message and 1 a sent one, and isread 0
        // marks a message as unread.
        db.execSQL("INSERT INTO user" + uuid + " (type,message,time,isread) VALUES (?,?,?,?)",
                new Object[]{type, text, "" + System.currentTimeMillis(), isread});
        db.close();
    }

    /** Each row `sql` gives, its columns joined by "/". */
    static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        SQLiteDatabase db = db();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                // Columns are read as strings and joined with "/". For example, type 0, isread 1
                // and message "hi" give "0/1/hi".
                String row = c.getString(0);
                for (int i = 1; i < c.getColumnCount(); i++) {
                    row += "/" + c.getString(i);
                }
                rows.add(row);
            }
        }
        db.close();
        return rows;
    }

    /** "type/isread/message" of each stored message with this partner, oldest first. */
    static List<String> messages(String uuid) {
        // Ordering by the integer primary key gives insertion order, which is the order the app
        // stored the messages.
        return rows("SELECT type, isread, message FROM user" + uuid + " ORDER BY id");
    }

    /** Runs the chat service the app asked to start and waits until it is connected and subscribed. */
    static void runStartedChatService() {
        Intent intent;
        do {
            // Robolectric only records start requests, so other recorded services are skipped
            // until the chat service's intent comes up. The service is then built and started
            // here.
            intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(ChatService_MQTT.class.getName()));
        Robolectric.buildService(ChatService_MQTT.class, intent).create().startCommand(0, 1);
        idleUntil(() -> ChatService_MQTT.mqttClient != null && ChatService_MQTT.mqttClient.isConnected(), 10000);
        // After the connection, a further half second of idling gives the subscribe step time to
        // complete before anything is published.
        long subscribed = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > subscribed, 5000);
    }

    static Intent awaitStartedActivity(Activity activity, Class<?> type) {
        // Fails if a different component was started, so a test checks which screen opened, not
        // just that one did.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @After
    public void tearDown() {
        closeChatClient();
    }

    /** Closes the chat client this test's service made (the field is static) and the ad fill. */
    static void closeChatClient() {
        if (ChatService_MQTT.mqttClient != null) {
            try {
                // Forced disconnect with no quiesce time and at most 1000 ms of waiting.
                // Afterwards the field is cleared, so the next test's service makes its own
                // client.
                ChatService_MQTT.mqttClient.disconnectForcibly(0, 1000);
                ChatService_MQTT.mqttClient.close();
            } catch (Exception ignored) {
                // not connected
            }
            ChatService_MQTT.mqttClient = null;
        }
        // The interstitial test turns test fill on; resetting it here means later tests start
        // without it.
        AdSettings.setTestFill(false);
    }

    // ---- inbox ----

    /** "name|last message|unread count" of an inbox row, the count only while shown. */
    private static String row(ListView list, int position) {
        // getView is called directly with no recycled view, so the row shows the adapter's current
        // data.
        View row = list.getAdapter().getView(position, null, list);
        TextView unread = row.findViewById(R.id.inbox_unread);
        // Gives, for example, "Pia|see you|2" for two unread messages, and "Ann|old news|" when
        // the badge is hidden.
        return ((TextView) row.findViewById(R.id.inbox_name)).getText() + "|" + ((TextView) row.findViewById(R.id.inbox_message)).getText()
                + "|" + (unread.getVisibility() == View.VISIBLE ? unread.getText() : "");
    }

    @Test
    public void inboxListsConversationsNewestFirstAndLeadsOn() {
        long now = System.currentTimeMillis();
        contact("aaaa", "Ann", now - 60000, "old news");
        contact(PARTNER, "Pia", now - 1000, "see you");
        message(PARTNER, 0, "hi", 0);
        message(PARTNER, 0, "see you", 0);
        message(PARTNER, 1, "bye", 1);
        ChatInbox inbox = Robolectric.buildActivity(ChatInbox.class).setup().get();
        ListView list = inbox.findViewById(R.id.inbox_list);
        // Pia's more recent time puts her first. Her two unread received messages give the count
        // 2; the sent, read "bye" is not counted.
        assertEquals("Pia|see you|2", row(list, 0));
        assertEquals("Ann|old news|", row(list, 1));

        // The first row opens the conversation with the contact's stored uuid, name, country and
        // gender as extras.
        list.performItemClick(null, 0, 0);
        Intent open = awaitStartedActivity(inbox, UserCommunication.class);
        assertEquals(PARTNER + "/Pia/DE/1", open.getStringExtra("uuid") + "/" + open.getStringExtra("nm") + "/"
                + open.getStringExtra("ctr") + "/" + open.getStringExtra("gndr"));
        inbox.findViewById(R.id.find_chat_friend).performClick();
        awaitStartedActivity(inbox, FindChatFriendActivity.class);
        inbox.findViewById(R.id.chat_profile).performClick();
        awaitStartedActivity(inbox, Chatprofile.class);
    }

    // ---- chat service ----

    /** The service the app started on its start stores the message and the open inbox refreshes. */
    @Test
    public void chatServiceConnectsSubscribesAndStoresIncomingChatAsUnread() throws Exception {
        TestSupport.loadConfig();
        // Seeded with an empty last message, so the inbox row changes visibly once the message
        // arrives.
        contact(PARTNER, "Pia", System.currentTimeMillis() - 1000, "");
        ChatInbox inbox = Robolectric.buildActivity(ChatInbox.class).setup().get();
        runStartedChatService();
        assertEquals(ME, ChatService_MQTT.mqttClient.getClientId());
        ListView list = inbox.findViewById(R.id.inbox_list);
        try (Partner partner = new Partner()) {
            partner.send("ch", "ms", "hello");
            // The stored message counts as unread (1), and the open inbox redraws without being
            // recreated.
            idleUntil(() -> row(list, 0).equals("Pia|hello|1"), 10000);

            // a second client with this device's id drops the connection: the reconnect alarm brings it back
            AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
            MqttClient takeover = new MqttClient("tcp://127.0.0.1:1883", ME, new MemoryPersistence());
            takeover.connect();
            // Losing the connection makes the service schedule a reconnect alarm. The takeover
            // client is closed only after that, so the reconnect can succeed.
            idleUntil(() -> shadowOf(alarms).peekNextScheduledAlarm() != null, 10000);
            takeover.disconnect();
            takeover.close();
            // The alarm's PendingIntent holds the service intent. Starting the service with it
            // replays what the alarm would deliver.
            Intent alarm = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
            Robolectric.buildService(ChatService_MQTT.class, alarm).create().startCommand(0, 2);
            // A successful reconnect cancels the alarm, so the alarm's absence shows the client is
            // back.
            idleUntil(() -> shadowOf(alarms).peekNextScheduledAlarm() == null, 10000);
            long subscribed = System.currentTimeMillis() + 500;
            idleUntil(() -> System.currentTimeMillis() > subscribed, 5000);
            partner.send("ch", "ms", "again");
            // The count reaches 2 because the first message is still unread.
            idleUntil(() -> row(list, 0).equals("Pia|again|2"), 10000);
        }
        // Both messages are stored as received (type 0) and unread.
        assertEquals(List.of("0/0/hello", "0/0/again"), messages(PARTNER));
    }

    @Test
    public void connectFailureSetsReconnectAlarmWithNetworkAndCancelsItWithout() {
        // nothing listens on port 1883 of this loopback address
        prefs().edit().putString(CipherClient.livetalk(), "http://127.0.0.2:18089/api/").commit();
        Application app = RuntimeEnvironment.getApplication();
        ChatService_MQTT service = Robolectric.buildService(ChatService_MQTT.class).create().startCommand(0, 1).get();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        idleUntil(() -> shadowOf(alarms).peekNextScheduledAlarm() != null, 10000);
        assertEquals(ChatService_MQTT.class.getName(), shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());

        // With no active network, the next start command cancels the pending alarm instead of
        // retrying.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        service.onStartCommand(null, 0, 2);
        idleUntil(() -> shadowOf(alarms).peekNextScheduledAlarm() == null, 10000);
    }

    // ---- finding a chat partner ----

    @Test
    public void blockedUserGetsTheViolationAlert() {
        TestSupport.loadConfig();
        BackendServer.block(ME);
        // Sets the counter to the value the blocked check is due at, so the first resume runs the
        // check.
        prefs().edit().putInt(CipherClient.checknum(), 5).commit();
        FindChatFriendActivity search = Robolectric.buildActivity(FindChatFriendActivity.class).setup().get();
        // every fifth resume asks the server whether this device is blocked
        idleUntil(() -> prefs().getBoolean(CipherClient.blckedcheck(), false), 10000);
        // Once the blocked flag is stored, tapping search shows the violation alert instead of
        // searching, so the searching text stays hidden.
        search.splashButton.performClick();
        assertEquals(search.getString(R.string.vio_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(View.GONE, search.searchingText.getVisibility());
    }

    @Test
    public void matchSendsNewAndThePartnersAckOpensTheConversation() throws Exception {
        TestSupport.loadConfig();
        try (Partner partner = new Partner()) {
            // The partner's search finds nobody and leaves the partner waiting. The app's search
            // then matches it and publishes "new" with its own uuid.
            assertEquals(0, partnerSearch().length());
            FindChatFriendActivity search = Robolectric.buildActivity(FindChatFriendActivity.class).setup().get();
            runStartedChatService();
            search.splashButton.performClick();
            JSONObject hello = partner.next();
            assertEquals("new/" + ME, hello.getString("c") + "/" + hello.getString("uuid"));

            // The partner's ack with its name opens the conversation. The contact row gets DE and
            // 0 from the fields Partner.send adds.
            partner.send("ack", "nm", "Pia");
            Intent open = awaitStartedActivity(search, UserCommunication.class);
            assertEquals(PARTNER, open.getStringExtra("uuid"));
            assertEquals("Pia", open.getStringExtra("nm"));
        }
        assertEquals(List.of(PARTNER + "/Pia/DE/0"), rows("SELECT fuuid, fname, fcountry, fgender FROM users"));
        // No message is stored, because new and ack only create the contact.
        assertEquals(List.of(), messages(PARTNER));
    }

    @Test
    public void waitingUserGetsThePartnersNewStoresItAnswersAckAndOpensTheConversation() throws Exception {
        TestSupport.loadConfig();
        FindChatFriendActivity search = Robolectric.buildActivity(FindChatFriendActivity.class).setup().get();
        runStartedChatService();
        search.splashButton.performClick();
        // infoText shows once the app's search has found nobody and the app is waiting with
        // pendingRequest set.
        idleUntil(() -> search.infoText.getVisibility() == View.VISIBLE, 10000);
        assertTrue(search.pendingRequest);
        try (Partner partner = new Partner()) {
            // the partner's own search finds this device waiting
            assertEquals(ME, partnerSearch().getJSONObject(0).getString("uuid"));
            // The partner publishes new. The app answers ack, stores the contact, opens the
            // conversation and clears pendingRequest.
            partner.send("new", "nm", "Pia");
            JSONObject ack = partner.next();
            assertEquals("ack/" + ME, ack.getString("c") + "/" + ack.getString("uuid"));
            Intent open = awaitStartedActivity(search, UserCommunication.class);
            assertEquals(PARTNER, open.getStringExtra("uuid"));
        }
        assertEquals(List.of(PARTNER + "/Pia"), rows("SELECT fuuid, fname FROM users"));
        assertFalse(search.pendingRequest);
    }

    @Test
    public void leavingWhileWaitingSendsTheLeaveRequest() throws Exception {
        TestSupport.loadConfig();
        ActivityController<FindChatFriendActivity> controller = Robolectric.buildActivity(FindChatFriendActivity.class).setup();
        controller.get().splashButton.performClick();
        idleUntil(() -> controller.get().infoText.getVisibility() == View.VISIBLE, 10000);
        List<String> finished = new ArrayList<>();
        // Finished requests are collected by URL, so the test can wait for the leave call queued
        // when the screen pauses.
        AppUtils.getRequestQueue(controller.get()).addRequestFinishedListener(request -> finished.add(request.getUrl()));
        // Pausing while waiting sends the request whose URL is CipherClient.ip() plus
        // CipherClient.cturld().
        controller.pause();
        idleUntil(() -> finished.contains(CipherClient.ip() + CipherClient.cturld()), 10000);
        // this device left the pool, so the partner finds nobody and waits itself
        assertEquals(0, partnerSearch().length());
    }

    /** The data the partner's own search (cturlg) gets back. */
    private static JSONArray partnerSearch() throws Exception {
        // Sent with PARTNER in the uuid header, as the partner device would send it. The JSON
        // answer holds the matches in its data array.
        HttpURLConnection http = (HttpURLConnection) new URL(CipherClient.ip() + CipherClient.cturlg()).openConnection();
        http.setRequestProperty("uuid", PARTNER);
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
        }
    }
}
