/*
 * Callback pair for hearing when a call connects or disconnects.
 */
package app.call.controls;

public interface CallStateCallback {
    void onCallConnected();
    void onCallDisconnected();
}
