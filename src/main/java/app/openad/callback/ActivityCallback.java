package app.openad.callback;

/**
 * Marks the screen registered as the app-wide activity callback.
 */
public interface ActivityCallback {
}
