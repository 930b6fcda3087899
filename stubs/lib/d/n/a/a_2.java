// Stands in for the country picker library's country entry: every country java.util.Locale
// knows, with its ISO code, its name and a flag picture (one placeholder for all).
package d.n.a;

import com.chat.livetalk.randomvideocall.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class a_2 {
    /** ISO 3166 two-letter code, e.g. "DE". */
    public String a;
    /** Name in the device's language. */
    public String b;
    /** Flag drawable id. */
    public int d_4;

    /** All countries, sorted by name. */
    public static List<a_2> a() {
        List<a_2> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            a_2 country = new a_2();
            country.a = code;
            country.b = new Locale("", code).getDisplayCountry();
            country.d_4 = R.drawable.flag_placeholder;
            countries.add(country);
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, new Comparator<a_2>() {
            @Override
            public int compare(a_2 x, a_2 y) {
                return collator.compare(x.b, y.b);
            }
        });
        return countries;
    }
}
