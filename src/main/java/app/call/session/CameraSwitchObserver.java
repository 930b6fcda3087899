/*
 * Reacts to camera switches by setting mirroring on the activity's local renderer: mirrored after
 * a switch to the front camera, not mirrored for the back one. Switch errors are ignored.
 */
package app.call.session;

import com.chat.livetalk.randomvideocall.callingactivities.MainCallActivity;

import org.webrtc.CameraVideoCapturer;

public class CameraSwitchObserver implements CameraVideoCapturer.CameraSwitchHandler{
  public final MainCallActivity activity;

  public CameraSwitchObserver(MainCallActivity activity) {
    this.activity=activity;
  }

  @Override
  public void onCameraSwitchDone(boolean isFrontCamera) {
    (isFrontCamera
            ? activity.localRenderer
            : activity.localRenderer).setMirror(isFrontCamera);
  }

  @Override
  public void onCameraSwitchError(String errorDescription) {

  }
}
