// Stand-in for the Google Mobile Ads full-screen content callback: a() dismissed, b(error) failed
// to show, c() shown.
package d.h.b.b.a;

public abstract class l_2 {
    public void a() {
    }

    public void b(a_2 adError) {
    }

    public void c() {
    }
}
