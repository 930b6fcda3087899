// Stands in for the audio-routing library's device manager: the framework AudioManager it routes through.
package d.f.a.a.c;

import android.content.Context;
import android.media.AudioManager;

public class g_2 {
    public final AudioManager g;
    public final Context h;

    public g_2(AudioManager audioManager, Context context) {
        g = audioManager;
        h = context;
    }
}
