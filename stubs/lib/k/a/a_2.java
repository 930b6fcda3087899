// Stand-in for the JSON library's array (org.json JSONArray under short member names); hands on to org.json.
package k.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class a_2 extends JSONArray {
    public a_2(String json) throws b_2 {
        super(values(b_2.wrap(() -> new JSONArray(json))));
    }

    a_2(JSONArray source) {
        super(values(source));
    }

    private static List<Object> values(JSONArray source) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < source.length(); i++) {
            list.add(source.opt(i));
        }
        return list;
    }

    public int h() {
        return length();
    }

    public c_2 e(int index) throws b_2 {
        JSONObject object = b_2.wrap(() -> getJSONObject(index));
        return object instanceof c_2 ? (c_2) object : new c_2(object);
    }

    public String f(int index) throws b_2 {
        return b_2.wrap(() -> getString(index));
    }

    public int d(int index) throws b_2 {
        return b_2.wrap(() -> getInt(index));
    }
}
