// Stand-in for the material-dialogs theme choice.
package com.afollestad.materialdialogs;

public enum Theme {
    /**
     * Only LIGHT; the library also has DARK.
     */
    LIGHT
}
