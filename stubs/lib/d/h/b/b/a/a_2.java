// Stand-in for the Google Mobile Ads load error: a code and a message.
package d.h.b.b.a;

public class a_2 {
    public static final a_2 NO_FILL = new a_2(3, "No fill");

    public final int code;
    public final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
