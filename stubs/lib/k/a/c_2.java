// Stand-in for the JSON library's object (org.json JSONObject under short member names); hands on to org.json.
package k.a;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class c_2 extends JSONObject {
    public c_2() {
    }

    public c_2(String json) throws b_2 {
        super(fields(b_2.wrap(() -> new JSONObject(json))));
    }

    c_2(JSONObject source) {
        super(fields(source));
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
        return b_2.wrap(() -> get(key));
    }

    public boolean b(String key) throws b_2 {
        return b_2.wrap(() -> getBoolean(key));
    }

    public int d(String key) throws b_2 {
        return b_2.wrap(() -> getInt(key));
    }

    public a_2 e(String key) throws b_2 {
        JSONArray array = b_2.wrap(() -> getJSONArray(key));
        return array instanceof a_2 ? (a_2) array : new a_2(array);
    }

    public c_2 f(String key) throws b_2 {
        JSONObject object = b_2.wrap(() -> getJSONObject(key));
        return object instanceof c_2 ? (c_2) object : new c_2(object);
    }

    public String h(String key) throws b_2 {
        return b_2.wrap(() -> getString(key));
    }

    public c_2 y(String key, Object value) throws b_2 {
        b_2.wrap(() -> put(key, value));
        return this;
    }

    public c_2 w(String key, int value) throws b_2 {
        b_2.wrap(() -> put(key, value));
        return this;
    }
}
