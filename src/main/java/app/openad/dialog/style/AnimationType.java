/*
 * Window animation speeds that StyledDialog maps to its Normal, Fast and Slow styles.
 */
package app.openad.dialog.style;

public enum AnimationType {
    NORMAL,
    FAST,
    SLOW
}
