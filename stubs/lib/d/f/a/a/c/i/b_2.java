// Stands in for the audio-routing library's Bluetooth headset manager: it holds the headset profile proxy and
// hears headset connection broadcasts, and tells its listener.
package d.f.a.a.c.i;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class b_2 extends BroadcastReceiver implements BluetoothProfile.ServiceListener {
    public final Context d_4;
    public final BluetoothAdapter f;
    public Runnable g;
    private BluetoothHeadset headset;

    public b_2(Context context, BluetoothAdapter adapter) {
        d_4 = context;
        f = adapter;
    }

    /** Whether a headset is connected. */
    public boolean a() {
        BluetoothHeadset current = headset;
        return current != null && !current.getConnectedDevices().isEmpty();
    }

    /** Stops listening and lets go of the profile proxy. */
    public void b() {
        d_4.unregisterReceiver(this);
        if (headset != null) {
            f.closeProfileProxy(BluetoothProfile.HEADSET, headset);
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
        changed();
    }

    private void changed() {
        if (g != null) {
            g.run();
        }
    }
}
