// Stand-in for the JSON library's exception (org.json JSONException under a short name).
package k.a;

import org.json.JSONException;

public class b_2 extends JSONException {
    public b_2(String message) {
        super(message);
    }

    static b_2 of(JSONException e) {
        b_2 error = new b_2(e.getMessage());
        error.initCause(e);
        return error;
    }
}
