// Stand-in for Volley's VolleyError under a short name: wraps the error Volley reports.
package d.c.b;

import com.android.volley.VolleyError;

public class u extends VolleyError {
    public u(VolleyError cause) {
        super(cause.networkResponse);
        initCause(cause);
    }
}
