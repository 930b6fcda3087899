// Stands in for the audio-routing library's wired-headset receiver: it keeps whether a headset is plugged in
// (from HEADSET_PLUG broadcasts) and tells its listener.
package d.f.a.a.c.j;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class b_2 extends BroadcastReceiver {
    public Runnable a;
    public final Context b;
    public boolean c;

    public b_2(Context context) {
        b = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        c = intent.getIntExtra("state", 0) == 1;
        if (a != null) {
            a.run();
        }
    }
}
