/*
 * A static error callback with an empty body, so failures are neither logged nor retried.
 */
package app.call.session;

import com.android.volley.VolleyError;

/** The report request's error listener: a report that fails is dropped, and the call ends anyway. */
public class ReportErrors {
    public static void errorListener(VolleyError error) {
    }
}
