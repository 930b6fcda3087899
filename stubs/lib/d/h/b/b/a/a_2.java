// Stand-in for the Google Mobile Ads load error: what a failed load reports (no fill).
package d.h.b.b.a;

public class a_2 {
    public static final a_2 NO_FILL = new a_2();
}
