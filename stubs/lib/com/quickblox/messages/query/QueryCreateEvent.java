// Stands in for the push service's create-event query: the event is recorded as sent.
package com.quickblox.messages.query;

import com.quickblox.auth.session.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.messages.model.QBEvent;

public class QueryCreateEvent extends Performer<QBEvent> {
    public final QBEvent event;

    public QueryCreateEvent(QBEvent event) {
        this.event = event;
    }

    @Override
    protected QBEvent perform() throws QBResponseException {
        QBSettings service = QBSettings.getInstance();
        synchronized (service) {
            if (service.signedIn == null) {
                throw new QBResponseException(401, "Unauthorized");
            }
            // The event is only added to QBSettings.events; unlike the push service, no device
            // gets a push.
            service.events.add(event);
            return event;
        }
    }
}
