/*
 * Has no fields or behavior; callers only check that an instance exists.
 */
package app.openad.util;

/**
 * The screens' QuickBlox users helper; the screens only check that it is there before they send a
 * users request.
 */
public class QbUsersHelper {
    public QbUsersHelper() {
    }
}
