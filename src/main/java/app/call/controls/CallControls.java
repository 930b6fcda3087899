/*
 * Declares the operations a call screen uses to drive a call: muting the mic, toggling video,
 * passing a camera-switch callback and ending the call, plus adding and removing listeners of
 * three kinds.
 */
package app.call.controls;

import com.chat.livetalk.randomvideocall.callingactivities.TPSCallActivity.CallStateListener;

import app.call.events.CallEventHandler;
import app.call.events.CallEventListener;

import org.webrtc.CameraVideoCapturer;

public interface CallControls {

    void setMicMuted(boolean mute);

    /**
     * Each add method has a matching remove method that takes the same listener type.
     */
    void addRemoteListener(CallEventListener listener);

    void setVideoEnabled(boolean enabled);

    void setCameraSwitchHandler(CameraVideoCapturer.CameraSwitchHandler handler);

    void addStateListener(CallStateListener listener);

    void addLocalListener(CallEventHandler handler);

    void endCall();

    void removeRemoteListener(CallEventListener listener);

    void removeLocalListener(CallEventHandler handler);

    void removeStateListener(CallStateListener listener);
}
