// Stand-in for the Google Mobile Ads base ad view: unit id, size, b(request) load, a() destroy,
// c() pause, d() resume (a placeholder has nothing to pause). It never loads unless a test made it
// fill (AdSettings); then it shows the word "Ad" at its size.
package d.h.b.b.a;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class j_2 extends FrameLayout {
    public f_2 adSize;
    public boolean destroyed;

    public j_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void b(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!AdSettings.testFill || destroyed) return;
            TextView word = new TextView(getContext());
            word.setText("Ad");
            word.setGravity(Gravity.CENTER);
            word.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, adSize.b(getContext())));
        });
    }

    public void a() {
        destroyed = true;
        removeAllViews();
    }

    public void c() {
    }

    public void d() {
    }
}
