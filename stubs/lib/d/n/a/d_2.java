// Stands in for the country picker library's selection listener: told the country the user taps.
package d.n.a;

public interface d_2 {
    /** The tapped country's name, ISO code and flag drawable id. */
    void a(String name, String code, int flagDrawableResId);
}
