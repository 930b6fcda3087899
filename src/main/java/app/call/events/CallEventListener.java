package app.call.events;

import d.j.f.a.j1;

/**
 * How the call screen hears of the session's video tracks: its own camera and each remote user's.
 */
public interface CallEventListener extends j1 {
}
