// Stands in for the emoji popup's keyboard result receiver: once the input method answers the
// request to show the soft keyboard, the popup it belongs to (field receiver) is shown.
package com.vanniktech.emoji;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

public class EmojiResultReceiver extends ResultReceiver {
    /** The popup to show when the keyboard answers. */
    public EmojiPopup receiver;

    public EmojiResultReceiver() {
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        EmojiPopup popup = receiver;
        if (popup != null && popup.isPendingOpen) {
            popup.isPendingOpen = false;
            popup.showAtBottom();
        }
    }
}
