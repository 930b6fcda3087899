// Stand-in for the Google Mobile Ads banner view (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
