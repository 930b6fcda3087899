// Stands in for the video-call service's video-track callbacks of a session.
package d.j.f.a;

import d.j.f.a.h1.b_2;

public interface j1 {
    void onLocalVideoTrackReceive(i0 session, b_2 videoTrack);

    void onRemoteVideoTrackReceive(i0 session, b_2 videoTrack, Integer userId);
}
