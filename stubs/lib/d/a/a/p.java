// Stand-in for the material-dialogs theme choice.
package d.a.a;

public enum p {
    LIGHT
}
