/*
 * Sets up process-wide state at app start: it installs the emoji provider, loads or creates a
 * device id, reads the saved profile into static fields, and warns by toast when no network is up.
 * Other classes read these statics directly, as the friend-search request headers send uniqueId,
 * so they hold values only after onCreate has run. startChatService launches the MQTT service
 * unless a connected client already exists.
 */
package app.chat.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.chat.livetalk.randomvideocall.AppUtils;
import com.chat.livetalk.randomvideocall.chatsdata.ChatService_MQTT;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

public class ChatApplication extends MultiDexApplication {
    public static ChatApplication instance;
    public static String uniqueId;
    public static String userName;
    public static String gender;
    public static String country;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // An emoji setup failure is logged and swallowed, so the rest of startup still runs.
        try {
            EmojiManager.install(new GoogleEmojiProvider());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        uniqueId = prefs.getString("UNIQUE_ID", null);
        // Preferences are read first, so the secure device id is fetched and stored only when no
        // id is saved yet; later launches reuse the saved value.
        if (null == uniqueId) {
            uniqueId = Settings.Secure.getString(getContentResolver(), "android_id");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("UNIQUE_ID", uniqueId);
            editor.commit();
        }
        // Defaults apply when nothing is saved: an empty name and country, and gender "1".
        userName = AppUtils.readString(getApplicationContext(), "nm", "");
        gender = AppUtils.readString(getApplicationContext(), "gndr", "1");
        country = AppUtils.readString(getApplicationContext(), "ctr", "");
        Context context = getApplicationContext();
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);
        //should check null because in air plan mode it will be null
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            isConnected = true;
        }
        // The toast is only a warning, and startup goes on without a network.
        if (!isConnected) {
            AppUtils.showToast(context, "Please check your internet connection.", Toast.LENGTH_LONG);
        }
    }

    public void startChatService(boolean isOnline) {
        try {
            // Starting the service is skipped only when a client exists and is connected.
            if (ChatService_MQTT.mqttClient == null || !ChatService_MQTT.mqttClient.isConnected()) {
                Intent intent = new Intent(ChatApplication.this, ChatService_MQTT.class);
                // The flag reaches the service as a boolean extra under the key "online".
                intent.putExtra(ONLINE, isOnline);
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String ONLINE = "online";
}
