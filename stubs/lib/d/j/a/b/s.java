// Stands in for the push service's create-event query: the event is recorded as sent.
package d.j.a.b;

import com.quickblox.messages.model.QBEvent;

public class s extends p<QBEvent> {
    public final QBEvent event;

    public s(QBEvent event) {
        this.event = event;
    }

    @Override
    protected QBEvent perform() throws o {
        q service = q.d();
        synchronized (service) {
            if (service.signedIn == null) {
                throw new o(401, "Unauthorized");
            }
            service.events.add(event);
            return event;
        }
    }
}
