// Stands in for the audio-routing library's switch: it lists the audio devices (Bluetooth headset, wired headset,
// earpiece, speakerphone), selects the first one available and, while activated, holds audio focus in
// communication mode and routes the call's audio to the selected device through the framework AudioManager.
package com.twilio.audioswitch;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.twilio.audioswitch.android.Logger;
import com.twilio.audioswitch.bluetooth.BluetoothHeadsetManager;
import com.twilio.audioswitch.wired.WiredHeadsetReceiver;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class AudioSwitch {
    /** Lifecycle of the switch. */
    public enum State { STARTED, ACTIVATED, STOPPED }

    public final Logger logger = new Logger();
    public final AudioDeviceManager audioDeviceManager;
    public final WiredHeadsetReceiver wiredHeadsetReceiver;
    /** Told of the available devices and the selected one. */
    public Function2<List<String>, String, Unit> audioDeviceChangeListener;
    /** Null when the device has no Bluetooth adapter or the app may not use Bluetooth. */
    public final BluetoothHeadsetManager bluetoothHeadsetManager;
    public State state = State.STOPPED;
    /** Re-lists the devices when a Bluetooth headset or a wired headset comes or goes. */
    public final Runnable bluetoothDeviceConnectionListener = () -> enumerateDevices(null);
    public final Runnable wiredDeviceConnectionListener = bluetoothDeviceConnectionListener;
    public String selectedDevice;
    private int savedMode;
    private boolean savedSpeakerphone;

    public AudioSwitch(Context context) {
        Context app = context.getApplicationContext();
        audioDeviceManager = new AudioDeviceManager((AudioManager) app.getSystemService(Context.AUDIO_SERVICE), app);
        wiredHeadsetReceiver = new WiredHeadsetReceiver(app);
        BluetoothManager bluetooth = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetooth == null ? null : bluetooth.getAdapter();
        boolean allowed = app.checkSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
        bluetoothHeadsetManager = adapter == null || !allowed ? null : new BluetoothHeadsetManager(app, adapter);
    }

    /** Lists the available devices, selects the first and, while activated, routes audio to it. */
    public void enumerateDevices(String bluetoothHeadsetName) {
        List<String> devices = new ArrayList<>();
        if (bluetoothHeadsetManager != null && bluetoothHeadsetManager.hasActiveHeadset()) {
            devices.add("BluetoothHeadset");
        }
        if (wiredHeadsetReceiver.wiredHeadsetAvailable) {
            devices.add("WiredHeadset");
        } else if (audioDeviceManager.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            devices.add("Earpiece");
        }
        devices.add("Speakerphone");
        // The pick is always the first of the list, ignoring bluetoothHeadsetName. The library's
        // switch instead keeps a device the user selected while that device is still available.
        selectedDevice = devices.get(0);
        logger.d("AudioSwitch", "Available devices " + devices + ", selected " + selectedDevice);
        if (state == State.ACTIVATED) {
            route();
        }
        if (audioDeviceChangeListener != null) {
            audioDeviceChangeListener.invoke(devices, selectedDevice);
        }
    }

    /** Activates audio for a call: focus, communication mode, route to the selected device. */
    public void activate() {
        if (state == State.STOPPED) {
            throw new IllegalStateException("The audio switch must be started before it is activated.");
        }
        if (state == State.STARTED) {
            savedMode = audioDeviceManager.audioManager.getMode();
            savedSpeakerphone = audioDeviceManager.audioManager.isSpeakerphoneOn();
            audioDeviceManager.audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            audioDeviceManager.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            state = State.ACTIVATED;
            route();
        }
    }

    /** Stops: gives the audio back as it was and stops listening for devices. */
    public void stop() {
        if (state == State.ACTIVATED) {
            audioDeviceManager.audioManager.stopBluetoothSco();
            audioDeviceManager.audioManager.setSpeakerphoneOn(savedSpeakerphone);
            audioDeviceManager.audioManager.setMode(savedMode);
            audioDeviceManager.audioManager.abandonAudioFocus(null);
            state = State.STARTED;
        }
        if (state == State.STARTED) {
            if (bluetoothHeadsetManager != null) {
                bluetoothHeadsetManager.stop();
            }
            wiredHeadsetReceiver.context.unregisterReceiver(wiredHeadsetReceiver);
            state = State.STOPPED;
        }
    }

    private void route() {
        audioDeviceManager.audioManager.setSpeakerphoneOn("Speakerphone".equals(selectedDevice));
        if ("BluetoothHeadset".equals(selectedDevice)) {
            audioDeviceManager.audioManager.startBluetoothSco();
        } else {
            audioDeviceManager.audioManager.stopBluetoothSco();
        }
    }
}
