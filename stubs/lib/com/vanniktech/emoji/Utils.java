// Stands in for the emoji library's helpers: a not-null check and the check whether an EditText
// takes its input from the soft keyboard.
package com.vanniktech.emoji;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.EditText;

public final class Utils {
    private Utils() {
    }

    /** Returns the reference; throws NullPointerException with the message when it is null. */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /** Whether the soft keyboard serves this input: it edits text and no hardware keyboard is open. */
    public static boolean shouldOverrideRegularCondition(Context context, EditText editText) {
        return editText.onCheckIsTextEditor()
                && context.getResources().getConfiguration().hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO;
    }
}
