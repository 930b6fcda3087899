// Stand-in for the JSON library's exception (org.json JSONException under a short name).
package k.a;

import org.json.JSONException;

public class b_2 extends JSONException {
    public b_2(String message) {
        super(message);
    }

    interface Call<T> {
        T run() throws JSONException;
    }

    /** Runs an org.json call, handing its exception on as this one. */
    static <T> T wrap(Call<T> call) throws b_2 {
        try {
            return call.run();
        } catch (JSONException e) {
            b_2 error = new b_2(e.getMessage());
            error.initCause(e);
            throw error;
        }
    }
}
