// Stand-in for the Google Mobile Ads base ad view: unit id, size, loadAd(request), destroy(),
// pause(), resume() (a placeholder has nothing to pause). It never loads unless a test made it
// fill (AdSettings); then it shows the word "Ad" at its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseAdView extends FrameLayout {
    public AdSize adSize;
    public boolean destroyed;

    public BaseAdView(Context context) {
        super(context);
    }

    /**
     * Ignores the id, which the real view needs.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!AdSettings.testFill || destroyed) return;
            TextView word = new TextView(getContext());
            word.setText("Ad");
            word.setGravity(Gravity.CENTER);
            word.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            // A missing size fails only here, late; the real loadAd throws at once.
            addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public void pause() {
    }

    public void resume() {
    }
}
