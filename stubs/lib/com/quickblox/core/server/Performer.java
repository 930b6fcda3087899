// Stands in for the sign-in service's query: performAsync runs it and answers the callback (if
// any) on the main looper.
package com.quickblox.core.server;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public abstract class Performer<T> {
    protected abstract T perform() throws QBResponseException;

    public void performAsync(final QBEntityCallback<T> callback) {
        T result = null;
        QBResponseException failure = null;
        try {
            // perform() runs here on the calling thread, unlike the service's performAsync, which
            // runs the request in the background.
            result = perform();
        } catch (QBResponseException e) {
            failure = e;
        }
        final T answer = result;
        final QBResponseException error = failure;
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
