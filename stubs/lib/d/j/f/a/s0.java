// Stands in for the video-call service's conference type.
package d.j.f.a;

public enum s0 {
    QB_CONFERENCE_TYPE_VIDEO,
    QB_CONFERENCE_TYPE_AUDIO
}
