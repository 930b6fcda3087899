/*
 * Places a newly received remote video track into the call view for one user. It looks up that
 * user's slot in the fragment, and the fragment's firstRemoteVideoReceived flag picks the path.
 * Later tracks render into the slot's own surface. The first track instead resizes and shows the
 * preview container, records the main user and renders into the fragment's local surface view. The
 * flag is set on that first pass, so only one track takes the first-track path.
 */
package app.call.controls;

import android.view.View;
import android.view.ViewGroup;

import com.chat.livetalk.randomvideocall.R;
import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView;

import app.util.CallSlots;

import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

public class RemoteTrackRunnable implements Runnable {
  public final CallFragment fragment;
  public final Integer userId;
  public final QBRTCVideoTrack remoteTrack;

  public RemoteTrackRunnable(CallFragment fragment, Integer userId, QBRTCVideoTrack remoteTrack){
    this.fragment = fragment;
    this.userId = userId;
    this.remoteTrack = remoteTrack;
  }

  @Override
  public void run() {
    CallSlots.CallSlot callSlot = fragment.findSlot(userId);
    if (callSlot != null){
      QBRTCSurfaceView videoView = callSlot.surfaceView;
      if (videoView != null){
        videoView.setZOrderMediaOverlay(true);
        fragment.attachSurface(videoView,false);
        if(fragment.firstRemoteVideoReceived){
          String logMessage = "USer onRemoteVideoTrackReceive = " + userId;
          fragment.renderRemoteTrack(userId,videoView,remoteTrack,true);
        }else{
          fragment.firstRemoteVideoReceived = true;
          fragment.mainViewHolder.setUserId(callSlot.getId());
          ViewGroup.LayoutParams params = fragment.previewContainer.getLayoutParams();
          params.height = (int)fragment.getResources().getDimension(R.dimen._125sdp);
          fragment.previewContainer.setLayoutParams(params);
          fragment.previewContainer.setVisibility(View.VISIBLE);
          QBRTCSurfaceView v = fragment.localSurfaceView;
          // A user id of 0 leaves mainUserId unchanged.
          if(userId!=0){
            fragment.mainUserId=userId;
          }
          fragment.renderRemoteTrack(userId,v,remoteTrack,true);
          fragment.attachSurface(fragment.localSurfaceView,false);
        }
      }

    }
  }
}
