// Stands in for the video-call service's types: the conference type.
package com.quickblox.videochat.webrtc;

public class QBRTCTypes {
    public enum QBConferenceType {
        QB_CONFERENCE_TYPE_VIDEO,
        QB_CONFERENCE_TYPE_AUDIO
    }
}
