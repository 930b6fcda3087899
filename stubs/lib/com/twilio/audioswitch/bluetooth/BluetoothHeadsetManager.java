// Stands in for the audio-routing library's Bluetooth headset manager: it holds the headset profile proxy and
// hears headset connection broadcasts, and tells its listener.
package com.twilio.audioswitch.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothHeadsetManager extends BroadcastReceiver implements BluetoothProfile.ServiceListener {
    public final Context context;
    public final BluetoothAdapter bluetoothAdapter;
    public Runnable headsetListener;
    private BluetoothHeadset headset;

    public BluetoothHeadsetManager(Context context, BluetoothAdapter adapter) {
        this.context = context;
        bluetoothAdapter = adapter;
    }

    /** Whether a headset is connected. */
    public boolean hasActiveHeadset() {
        BluetoothHeadset current = headset;
        return current != null && !current.getConnectedDevices().isEmpty();
    }

    /** Stops listening and lets go of the profile proxy. */
    public void stop() {
        context.unregisterReceiver(this);
        if (headset != null) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
            headset = null;
        }
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        headset = (BluetoothHeadset) proxy;
        changed();
    }

    @Override
    public void onServiceDisconnected(int profile) {
        headset = null;
        changed();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast just tells the listener, whatever its action or extras. The library's
        // manager reads the headset's connection and audio state from the intent before it acts.
        changed();
    }

    private void changed() {
        if (headsetListener != null) {
            headsetListener.run();
        }
    }
}
