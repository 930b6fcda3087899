// Stand-in for Volley's JsonArrayRequest under a short name: a com.android.volley JSON request
// delivering a k.a.a_2; h() gives the HTTP headers sent with it.
package d.c.b.w;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.util.Collections;
import java.util.Map;

import d.c.b.a_2;
import d.c.b.q;

public class g_2 extends JsonRequest<k.a.a_2> {
    public g_2(int method, String url, k.a.a_2 body, q.b_2 listener, q.a_2 errorListener) {
        super(method, url, body == null ? null : body.toString(), h_2.listener(listener), h_2.errorListener(errorListener));
    }

    /** The request's HTTP headers. */
    public Map<String, String> h() throws a_2 {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return h();
    }

    @Override
    protected Response<k.a.a_2> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(new k.a.a_2(h_2.text(response)), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
