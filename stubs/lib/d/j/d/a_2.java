// Stands in for the push service's entry point.
package d.j.d;

import com.quickblox.messages.model.QBEvent;

import d.j.a.b.s;

public class a_2 {
    /** The query that sends the event. */
    public static s a(QBEvent event) {
        return new s(event);
    }
}
