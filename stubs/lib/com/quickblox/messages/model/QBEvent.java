// Stands in for the push service's event: a message for a list of users.
package com.quickblox.messages.model;

import d.j.c.l.b_2;

public class QBEvent {
    public QBNotificationType notificationType;
    public QBEnvironment environment;
    public String message;
    public b_2<Integer> userIds;

    public void setNotificationType(QBNotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public void setEnvironment(QBEnvironment environment) {
        this.environment = environment;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserIds(b_2<Integer> userIds) {
        this.userIds = userIds;
    }
}
