// Stand-in for the Google Mobile Ads banner size: m is the fixed 320x50 banner (50 dp high),
// a(ctx, widthDp) an adaptive size for a width, b(ctx) the height in pixels.
package d.h.b.b.a;

import android.content.Context;

public class f_2 {
    public static final f_2 m = new f_2(50);

    public final int height;

    public f_2(int height) {
        this.height = height;
    }

    /** An adaptive banner: 15% of the width, kept between 50 and 90 dp. */
    public static f_2 a(Context context, int widthDp) {
        return new f_2(Math.max(50, Math.min(90, Math.round(widthDp * 0.15f))));
    }

    public int b(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
