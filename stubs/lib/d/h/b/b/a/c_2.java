// Stand-in for the Google Mobile Ads interstitial listener: l() is called when a shown ad closes.
package d.h.b.b.a;

public abstract class c_2 {
    public void l() {
    }
}
