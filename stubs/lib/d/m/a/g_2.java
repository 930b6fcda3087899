// Stands in for the emoji popup's keyboard result receiver: once the input method answers the
// request to show the soft keyboard, the popup it belongs to (field b) is shown.
package d.m.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

public class g_2 extends ResultReceiver {
    /** The popup to show when the keyboard answers. */
    public e_2 b;

    public g_2() {
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        e_2 popup = b;
        if (popup != null && popup.h) {
            popup.h = false;
            popup.c();
        }
    }
}
