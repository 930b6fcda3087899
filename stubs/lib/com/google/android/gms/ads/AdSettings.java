// Test hook of both ad networks' stand-ins (Google Mobile Ads here, Audience Network in
// com.facebook.ads): no ad ever loads unless a test calls setTestFill(true); setTestFill(false)
// restores the default (no fill).
package com.google.android.gms.ads;

public class AdSettings {
    public static boolean testFill;

    public static void setTestFill(boolean fill) {
        testFill = fill;
    }
}
