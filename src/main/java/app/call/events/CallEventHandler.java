package app.call.events;

import d.j.f.a.k1;

/**
 * How the call screen hears of the session's connection events: a user connected, the session
 * closed.
 */
public interface CallEventHandler extends k1 {
}
