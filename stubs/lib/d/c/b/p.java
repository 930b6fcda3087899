// Stand-in for Volley's request queue under a short name: a started com.android.volley.RequestQueue
// (disk cache in the app's cache folder, HTTP over HttpURLConnection, responses on the main looper).
package d.c.b;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class p extends RequestQueue {
    public p(Context context) {
        super(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        start();
    }

    /** Adds a request to the queue. */
    public void a(Request<?> request) {
        add(request);
    }
}
