// Stands in for the JSON library's object type used as a socket payload: properties added with n (text) and
// m (number); toString gives the JSON text. Hands on to org.json.
package d.h.e;

import org.json.JSONException;
import org.json.JSONObject;

public class t {
    private final JSONObject object = new JSONObject();

    public void n(String key, String value) {
        put(key, value);
    }

    public void m(String key, Number value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
