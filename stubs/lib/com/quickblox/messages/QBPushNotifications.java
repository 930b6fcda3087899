// Stands in for the push service's entry point.
package com.quickblox.messages;

import com.quickblox.messages.model.QBEvent;

import com.quickblox.messages.query.QueryCreateEvent;

public class QBPushNotifications {
    /** The query that sends the event. */
    public static QueryCreateEvent createEvent(QBEvent event) {
        return new QueryCreateEvent(event);
    }
}
