// Stands in for the audio-routing library's switch: it lists the audio devices (Bluetooth headset, wired headset,
// earpiece, speakerphone), selects the first one available and, while activated, holds audio focus in
// communication mode and routes the call's audio to the selected device through the framework AudioManager.
package d.f.a.a.c;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    /** Lifecycle of the switch. */
    public enum a_2 { STARTED, ACTIVATED, STOPPED }

    /** Told of the available devices and the selected one. */
    public interface b_2 {
        h.e_2 a(List<String> devices, String selectedDevice);
    }

    public final f_2 a = new f_2();
    public final g_2 b;
    public final d.f.a.a.c.j.b_2 c;
    public b_2 d_4;
    /** Null when the device has no Bluetooth adapter or the app may not use Bluetooth. */
    public final d.f.a.a.c.i.b_2 i;
    public a_2 j = a_2.STOPPED;
    /** Re-lists the devices when a Bluetooth headset or a wired headset comes or goes. */
    public final Runnable k = () -> d(null);
    public final Runnable l = k;
    public String selectedDevice;
    private int savedMode;
    private boolean savedSpeakerphone;

    public e_2(Context context) {
        Context app = context.getApplicationContext();
        b = new g_2((AudioManager) app.getSystemService(Context.AUDIO_SERVICE), app);
        c = new d.f.a.a.c.j.b_2(app);
        BluetoothManager bluetooth = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetooth == null ? null : bluetooth.getAdapter();
        boolean allowed = app.checkSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
        i = adapter == null || !allowed ? null : new d.f.a.a.c.i.b_2(app, adapter);
    }

    /** Lists the available devices, selects the first and, while activated, routes audio to it. */
    public void d(String bluetoothHeadsetName) {
        List<String> devices = new ArrayList<>();
        if (i != null && i.a()) {
            devices.add("BluetoothHeadset");
        }
        if (c.c) {
            devices.add("WiredHeadset");
        } else if (b.h.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            devices.add("Earpiece");
        }
        devices.add("Speakerphone");
        selectedDevice = devices.get(0);
        a.b("AudioSwitch", "Available devices " + devices + ", selected " + selectedDevice);
        if (j == a_2.ACTIVATED) {
            route();
        }
        if (d_4 != null) {
            d_4.a(devices, selectedDevice);
        }
    }

    /** Activates audio for a call: focus, communication mode, route to the selected device. */
    public void a() {
        if (j == a_2.STOPPED) {
            throw new IllegalStateException("The audio switch must be started before it is activated.");
        }
        if (j == a_2.STARTED) {
            savedMode = b.g.getMode();
            savedSpeakerphone = b.g.isSpeakerphoneOn();
            b.g.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            b.g.setMode(AudioManager.MODE_IN_COMMUNICATION);
            j = a_2.ACTIVATED;
            route();
        }
    }

    /** Stops: gives the audio back as it was and stops listening for devices. */
    public void f() {
        if (j == a_2.ACTIVATED) {
            b.g.stopBluetoothSco();
            b.g.setSpeakerphoneOn(savedSpeakerphone);
            b.g.setMode(savedMode);
            b.g.abandonAudioFocus(null);
            j = a_2.STARTED;
        }
        if (j == a_2.STARTED) {
            if (i != null) {
                i.b();
            }
            c.b.unregisterReceiver(c);
            j = a_2.STOPPED;
        }
    }

    private void route() {
        b.g.setSpeakerphoneOn("Speakerphone".equals(selectedDevice));
        if ("BluetoothHeadset".equals(selectedDevice)) {
            b.g.startBluetoothSco();
        } else {
            b.g.stopBluetoothSco();
        }
    }
}
