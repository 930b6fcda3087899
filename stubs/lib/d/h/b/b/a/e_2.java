// Stand-in for the Google Mobile Ads request and its builder (a_2).
package d.h.b.b.a;

public class e_2 {
    public e_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
