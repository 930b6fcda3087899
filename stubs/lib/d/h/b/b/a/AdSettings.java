// Test hook of the Google Mobile Ads stand-ins: no ad ever loads unless a test calls
// setTestFill(true); setTestFill(false) restores the default (no fill).
package d.h.b.b.a;

public class AdSettings {
    static boolean testFill;

    public static void setTestFill(boolean fill) {
        testFill = fill;
    }
}
