/*
 * Header layouts for StyledDialog: an icon header or a title header.
 */
package app.openad.dialog.style;

public enum HeaderType {
    HEADER_WITH_ICON,
    HEADER_WITH_TITLE
}
