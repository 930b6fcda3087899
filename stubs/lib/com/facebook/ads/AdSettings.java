// Stand-in for the Facebook Audience Network settings. Test hook: ads never fill unless a test
// calls setTestFill(true); setTestFill(false) restores the default (no fill).
package com.facebook.ads;

public class AdSettings {
    static boolean testFill;

    public static void setTestFill(boolean fill) {
        testFill = fill;
    }
}
