// Stand-in for the Google Mobile Ads banner size: BANNER is the fixed 320x50 banner (50 dp high),
// getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, widthDp) an adaptive size for a width,
// getHeightInPixels(ctx) the height in pixels.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize(50);

    /**
     * Keeps only a height; the real AdSize also has a width.
     */
    public final int height;

    public AdSize(int height) {
        this.height = height;
    }

    /** An adaptive banner: 15% of the width, kept between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(Math.max(50, Math.min(90, Math.round(widthDp * 0.15f))));
    }

    public int getHeightInPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
