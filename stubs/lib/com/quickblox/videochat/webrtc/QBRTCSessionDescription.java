// Stands in for the video-call service's session description: id, opponents, conference type.
package com.quickblox.videochat.webrtc;

import java.util.ArrayList;
import java.util.List;

import com.quickblox.videochat.webrtc.QBRTCTypes.QBConferenceType;

public class QBRTCSessionDescription {
    /** The session id. */
    public final String sessionId;
    public final List<Integer> opponents;
    public final QBConferenceType conferenceType;

    public QBRTCSessionDescription(String id, List<Integer> opponents, QBConferenceType conferenceType) {
        this.sessionId = id;
        this.opponents = new ArrayList<>(opponents);
        this.conferenceType = conferenceType;
    }
}
