// Stands in for the sign-in service's error answer, with its HTTP status code.
package d.j.a.b;

public class o extends Exception {
    public final int code;

    public o(int code, String message) {
        super(message);
        this.code = code;
    }
}
