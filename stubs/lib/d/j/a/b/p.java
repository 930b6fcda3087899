// Stands in for the sign-in service's query: performAsync runs it and answers the callback (if
// any) on the main looper.
package d.j.a.b;

import android.os.Handler;
import android.os.Looper;

public abstract class p<T> {
    protected abstract T perform() throws o;

    public void performAsync(final r<T> callback) {
        T result = null;
        o failure = null;
        try {
            result = perform();
        } catch (o e) {
            failure = e;
        }
        final T answer = result;
        final o error = failure;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (error == null) {
                callback.onSuccess(answer);
            } else {
                callback.onError(error);
            }
        });
    }
}
