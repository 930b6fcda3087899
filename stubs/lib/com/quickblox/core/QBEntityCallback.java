// Stands in for the sign-in and video-call service's answer callback.
package com.quickblox.core;

import com.quickblox.core.exception.QBResponseException;

public interface QBEntityCallback<T> {
    void onSuccess(T result);

    void onError(QBResponseException error);
}
