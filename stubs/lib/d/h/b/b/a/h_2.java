// Stand-in for the Google Mobile Ads banner view (see j_2).
package d.h.b.b.a;

import android.content.Context;

public class h_2 extends j_2 {
    public h_2(Context context) {
        super(context);
    }
}
