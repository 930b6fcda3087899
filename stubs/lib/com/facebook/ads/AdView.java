// Stand-in for the Facebook Audience Network banner view. No fill by default: loadAd() reports
// onError on the main looper; with AdSettings.setTestFill(true) it shows the word "Ad"
// and reports onAdLoaded.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdSettings;

public class AdView extends TextView implements Ad {
    public final AdSize adSize;
    public AdListener listener;

    /**
     * The placement id is ignored, so every banner behaves the same.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!AdSettings.testFill) {
                if (listener != null) listener.onError(this, AdError.NO_FILL);
                return;
            }
            setText("Ad");
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (adSize.height * getResources().getDisplayMetrics().density)));
            // onAdClicked and onLoggingImpression are never called, unlike the real banner.
            if (listener != null) listener.onAdLoaded(this);
        });
    }
}
