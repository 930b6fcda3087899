/*
 * Reacts to the outcome of an MQTT connect attempt made for ChatService_MQTT. On success it
 * cancels any pending reconnect alarm, resets the retry count and subscribes to the service's
 * topic at QoS 1. On failure it reports to the service. Then, only while a network is connected,
 * it schedules a repeating alarm that restarts the service every 35 seconds; with no network it
 * cancels that alarm.
 */
package app.chat.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.chat.livetalk.randomvideocall.chatsdata.ChatService_MQTT;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttConnectListener implements IMqttActionListener {
    public final ChatService_MQTT service;

    public MqttConnectListener(ChatService_MQTT service) {
        this.service = service;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        try {
            service.cancelReconnectAlarm();
            ChatService_MQTT.retryCount = 0;
            MqttMessage message = new MqttMessage();
            message.setQos(1);
            // The subscribe call comes after the alarm is cancelled and the count is reset, so if
            // it throws, the exception is logged and those two steps stay done.
            ChatService_MQTT.mqttClient.subscribe(ChatService_MQTT.topic, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        exception.printStackTrace();
        service.handleConnectFailure();
        // Perform next reconnect
        ChatService_MQTT service = this.service;
        try {
            boolean isConnected = false;
            ConnectivityManager cm = (ConnectivityManager) service.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            //should check null because in air plan mode it will be null
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                isConnected = true;
            }
            // Without a network a retry would fail again, so the alarm is scheduled only when a
            // connection is up.
            if (isConnected) {
                AlarmManager alarm = (AlarmManager)service.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(service, ChatService_MQTT.class);
                // Request code 0 and the same service intent give an equal PendingIntent on each
                // failure, so setRepeating replaces the earlier schedule instead of adding
                // another.
                PendingIntent pendingIntent = PendingIntent.getService(service, 0, intent, 0);
                //try to reconnect again every 35 seconds
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 35000, 35000, pendingIntent);
            } else {
                service.cancelReconnectAlarm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
