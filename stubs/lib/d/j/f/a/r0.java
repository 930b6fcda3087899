// Stands in for the video-call service's session description: id, opponents, conference type.
package d.j.f.a;

import java.util.ArrayList;
import java.util.List;

public class r0 {
    /** The session id. */
    public final String b;
    public final List<Integer> opponents;
    public final s0 conferenceType;

    public r0(String id, List<Integer> opponents, s0 conferenceType) {
        this.b = id;
        this.opponents = new ArrayList<>(opponents);
        this.conferenceType = conferenceType;
    }
}
