// Stand-in for the Facebook Audience Network ad error: what a failed load reports (no fill).
package com.facebook.ads;

public class AdError {
    /**
     * Carries no error code or message, unlike the real one.
     */
    public static final AdError NO_FILL = new AdError();
}
