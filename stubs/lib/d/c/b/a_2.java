// Stand-in for Volley's AuthFailureError under a short name (may be thrown while building headers).
package d.c.b;

import com.android.volley.AuthFailureError;

public class a_2 extends AuthFailureError {
}
