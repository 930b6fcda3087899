// Stand-in for the Google Mobile Ads app-open ad: load(ctx, id, request, callback) reports no fill
// on the main looper unless a test made it fill (AdSettings); a loaded ad's show(activity) opens a
// plain full-screen placeholder and tells its l_2 callback shown (c) and, when closed, dismissed (a).
package d.h.b.b.a;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

public class AppOpenAd {
    public final String adUnitId;
    public l_2 callback;
    public Dialog shown;

    public AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(android.content.Context context, String adUnitId, e_2 request, LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdSettings.testFill) callback.onAdLoaded(new AppOpenAd(adUnitId));
            else callback.onAdFailedToLoad(a_2.NO_FILL);
        });
    }

    public void setCallback(l_2 callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        shown = AdPlaceholder.show(activity, () -> {
            if (callback != null) callback.a();
        });
        if (callback != null) callback.c();
    }

    public abstract static class LoadCallback {
        public abstract void onAdLoaded(AppOpenAd ad);

        public abstract void onAdFailedToLoad(a_2 error);
    }
}
