// Stands in for the push service's environment.
package com.quickblox.messages.model;

public enum QBEnvironment {
    DEVELOPMENT
}
