// Stand-in for the Google Mobile Ads load error: what a failed load reports (no fill).
package com.google.android.gms.ads;

/**
 * Holds no code, message or domain, unlike the real class.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();
}
