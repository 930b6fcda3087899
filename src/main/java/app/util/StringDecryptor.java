/*
 * Both methods return their argument unchanged, so callers get back exactly the string they pass
 * in.
 */
package app.util;

/**
 * Where the app reads its hidden strings. Nothing is decoded here: values are handed back as given.
 */
public class StringDecryptor {
    public static String decrypt(String value) {
        return value;
    }

    public static String decryptValue(String value) {
        return value;
    }
}
