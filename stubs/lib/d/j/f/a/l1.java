// Stands in for the video-call service's client callbacks: sessions coming in and closing.
package d.j.f.a;

public interface l1 {
    void onReceiveNewSession(i0 session);

    void onSessionClosed(i0 session);
}
