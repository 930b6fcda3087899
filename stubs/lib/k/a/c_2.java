// Stand-in for the JSON library's object (org.json JSONObject under short member names); hands on to org.json.
package k.a;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c_2 extends JSONObject {
    public c_2() {
    }

    public c_2(String json) throws b_2 {
        super(fields(parse(json)));
    }

    c_2(JSONObject source) {
        super(fields(source));
    }

    private static JSONObject parse(String json) throws b_2 {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw b_2.of(e);
        }
    }

    private static Map<String, Object> fields(JSONObject source) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, source.opt(key));
        }
        return map;
    }

    public Object a(String key) throws b_2 {
        try {
            return get(key);
        } catch (JSONException e) {
            throw b_2.of(e);
        }
    }

    public boolean b(String key) throws b_2 {
        try {
            return getBoolean(key);
        } catch (JSONException e) {
            throw b_2.of(e);
        }
    }

    public int d(String key) throws b_2 {
        try {
            return getInt(key);
        } catch (JSONException e) {
            throw b_2.of(e);
        }
    }

    public a_2 e(String key) throws b_2 {
        try {
            JSONArray array = getJSONArray(key);
            return array instanceof a_2 ? (a_2) array : new a_2(array);
        } catch (JSONException e) {
            throw b_2.of(e);
        }
    }

    public c_2 f(String key) throws b_2 {
        try {
            JSONObject object = getJSONObject(key);
            return object instanceof c_2 ? (c_2) object : new c_2(object);
        } catch (JSONException e) {
            throw b_2.of(e);
        }
    }

    public String h(String key) throws b_2 {
        try {
            return getString(key);
        } catch (JSONException e) {
            throw b_2.of(e);
        }
    }

    public c_2 y(String key, Object value) throws b_2 {
        try {
            put(key, value);
            return this;
        } catch (JSONException e) {
            throw b_2.of(e);
        }
    }

    public c_2 w(String key, int value) throws b_2 {
        try {
            put(key, value);
            return this;
        } catch (JSONException e) {
            throw b_2.of(e);
        }
    }
}
