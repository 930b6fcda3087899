// Stand-in for Volley's Response class: its listener interfaces under short names (see d.c.b.w.h_2).
package d.c.b;

public class q {
    /** Response listener: receives the parsed response. */
    public interface b_2 {
        void a(Object response);
    }

    /** Error listener: receives the request's error. */
    public interface a_2 {
        void a(u error);
    }
}
