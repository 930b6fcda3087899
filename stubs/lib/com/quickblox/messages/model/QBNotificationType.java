// Stands in for the push service's notification type.
package com.quickblox.messages.model;

public enum QBNotificationType {
    PUSH
}
