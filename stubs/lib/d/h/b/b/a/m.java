// Stand-in for the Google Mobile Ads interstitial: d(id) unit id, c(listener), b(request) load,
// a() loaded, f() show. It never loads unless a test made it fill (AdSettings); a loaded one shows
// a plain full-screen placeholder and calls the listener's l() when it is closed.
package d.h.b.b.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class m {
    public final Context context;
    public c_2 listener;
    public boolean loaded;
    public Dialog shown;

    public m(Context context) {
        this.context = context;
    }

    public void d(String adUnitId) {
    }

    public void c(c_2 listener) {
        this.listener = listener;
    }

    public void b(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdSettings.testFill) loaded = true;
        });
    }

    public boolean a() {
        return loaded;
    }

    public void f() {
        if (!loaded) return;
        loaded = false;
        shown = AdPlaceholder.show(context, () -> {
            if (listener != null) listener.l();
        });
    }
}
