/*
 * Part of the stand-in for the app's own backend (see BackendServer): a small JSON reader and
 * writer for the signaling frames and answers (objects, arrays, strings, numbers, booleans, null).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    /** Reads one value: a Map, List, String, Long, Double, Boolean or null. */
    static Object parse(String text) {
        return new Json(text).value();
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON text. */
    static String write(Object value) {
        StringBuilder b = new StringBuilder();
        write(value, b);
        return b.toString();
    }

    private Object value() {
        char c = peek();
        if (c == '{' || c == '[') {
            i++;
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            char close = c == '{' ? '}' : ']';
            if (peek() == close) {
                i++;
            } else {
                char end;
                do {
                    if (c == '{') {
                        String key = string();
                        if (take() != ':') {
                            throw error();
                        }
                        map.put(key, value());
                    } else {
                        list.add(value());
                    }
                } while ((end = take()) == ',');
                if (end != close) {
                    throw error();
                }
            }
            return c == '{' ? map : list;
        }
        if (c == '"') {
            return string();
        }
        int start = i;
        while (i < s.length() && "+-.eE0123456789truefalsn".indexOf(s.charAt(i)) >= 0) {
            i++;
        }
        String word = s.substring(start, i);
        switch (word) {
            case "true": return Boolean.TRUE;
            case "false": return Boolean.FALSE;
            case "null": return null;
            default:
                return word.contains(".") || word.contains("e") || word.contains("E")
                        ? (Object) Double.valueOf(word) : (Object) Long.valueOf(word);
        }
    }

    private String string() {
        if (take() != '"') {
            throw error();
        }
        StringBuilder b = new StringBuilder();
        for (char c; (c = s.charAt(i++)) != '"'; ) {
            if (c == '\\') {
                c = s.charAt(i++);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                    i += 4;
                } else if ("bfnrt".indexOf(c) >= 0) {
                    c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                }
            }
            b.append(c);
        }
        return b.toString();
    }

    private char peek() {
        while (Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return s.charAt(i);
    }

    private char take() {
        char c = peek();
        i++;
        return c;
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException("bad JSON at " + i + ": " + s);
    }

    private static void write(Object v, StringBuilder b) {
        if (v instanceof Map || v instanceof List) {
            boolean map = v instanceof Map;
            b.append(map ? '{' : '[');
            boolean first = true;
            for (Object item : map ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                if (!first) {
                    b.append(',');
                }
                first = false;
                if (map) {
                    quote(String.valueOf(((Map.Entry<?, ?>) item).getKey()), b);
                    b.append(':');
                    item = ((Map.Entry<?, ?>) item).getValue();
                }
                write(item, b);
            }
            b.append(map ? '}' : ']');
        } else if (v instanceof String) {
            quote((String) v, b);
        } else {
            b.append(v);
        }
    }

    private static void quote(String s, StringBuilder b) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        b.append('"');
    }
}
