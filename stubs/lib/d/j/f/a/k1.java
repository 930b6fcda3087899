// Stands in for the video-call service's connection callbacks of a session.
package d.j.f.a;

public interface k1 {
    void onConnectedToUser(i0 session, Integer userId);

    void onSessionClosed(i0 session);
}
