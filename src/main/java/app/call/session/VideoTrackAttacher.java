/*
 * Shows the activity's remote renderer and adds it as a sink of the given remote video track, so
 * the track's frames are drawn there. Any exception is printed and the attach is dropped.
 */
package app.call.session;

import android.view.View;

import com.chat.livetalk.randomvideocall.callingactivities.MainCallActivity;

import org.webrtc.VideoTrack;

public class VideoTrackAttacher implements Runnable {
  public final MainCallActivity activity;
  public final VideoTrack track;

  public VideoTrackAttacher(MainCallActivity activity, VideoTrack videoTrack){
    this.activity = activity;
    this.track = videoTrack;
  }
  @Override
  public void run() {
    try{
      activity.remoteRenderer.setVisibility(View.VISIBLE);
      track.addSink(activity.remoteRenderer);
    }catch (Exception e){
      e.printStackTrace();
    }
  }
}
