// Stands in for the small helper class of the Google services library: a new unique id, a
// not-null check and the check whether an EditText takes its input from the soft keyboard.
package d.h.b.b.c.r;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.EditText;

import java.util.UUID;

public final class j_2 {
    private j_2() {
    }

    /** A new unique id. */
    public static String M() {
        return UUID.randomUUID().toString();
    }

    /** Returns the reference; throws NullPointerException with the message when it is null. */
    public static <T> T o(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /** Whether the soft keyboard serves this input: it edits text and no hardware keyboard is open. */
    public static boolean u0(Context context, EditText editText) {
        return editText.onCheckIsTextEditor()
                && context.getResources().getConfiguration().hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO;
    }
}
