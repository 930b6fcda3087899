// Stands in for the audio-routing library's logger.
package d.f.a.a.c;

import android.util.Log;

public class f_2 {
    public void b(String tag, String message) {
        Log.d(tag, message);
    }
}
