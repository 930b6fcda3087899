// Stands in for the push service's event: a message for a list of users.
package com.quickblox.messages.model;

import com.quickblox.core.helper.StringifyArrayList;

public class QBEvent {
    public QBNotificationType notificationType;
    public QBEnvironment environment;
    public String message;
    public StringifyArrayList<Integer> userIds;

    public void setNotificationType(QBNotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public void setEnvironment(QBEnvironment environment) {
        this.environment = environment;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserIds(StringifyArrayList<Integer> userIds) {
        this.userIds = userIds;
    }
}
