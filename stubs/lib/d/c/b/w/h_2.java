// Stand-in for Volley's JsonObjectRequest under a short name: a com.android.volley JSON request
// delivering a k.a.c_2; h() gives the HTTP headers sent with it.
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
import d.c.b.u;
import k.a.c_2;

public class h_2 extends JsonRequest<c_2> {
    public h_2(int method, String url, c_2 body, q.b_2 listener, q.a_2 errorListener) {
        super(method, url, body == null ? null : body.toString(), listener(listener), errorListener(errorListener));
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
    protected Response<c_2> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(new c_2(text(response)), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    static String text(NetworkResponse response) throws Exception {
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
    }

    static <T> Response.Listener<T> listener(q.b_2 listener) {
        return response -> {
            if (listener != null) {
                listener.a(response);
            }
        };
    }

    static Response.ErrorListener errorListener(q.a_2 listener) {
        return error -> {
            if (listener != null) {
                listener.a(error instanceof u ? (u) error : new u(error));
            }
        };
    }
}
