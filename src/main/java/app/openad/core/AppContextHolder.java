/*
 * Returns the context that ApplicationClass keeps statically, read again on every call.
 */
package app.openad.core;

import android.content.Context;

import com.chat.livetalk.randomvideocall.ApplicationClass;

/** Gives code without a context of its own the application context. */
public class AppContextHolder {
    public static Context getContext() {
        return ApplicationClass.appContext;
    }
}
