// Stands in for the country picker library's country entry: every country java.util.Locale
// knows, with its ISO code, its name and a flag picture (one placeholder for all).
package com.mukesh.countrypicker;

import com.chat.livetalk.randomvideocall.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Country {
    /** ISO 3166 two-letter code, e.g. "DE". */
    public String code;
    /** Name in the device's language. */
    public String name;
    /** Flag drawable id. */
    public int flag;

    /** All countries, sorted by name. */
    public static List<Country> getAllCountries() {
        List<Country> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            Country country = new Country();
            country.code = code;
            country.name = new Locale("", code).getDisplayCountry();
            country.flag = R.drawable.flag_placeholder;
            countries.add(country);
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country x, Country y) {
                return collator.compare(x.name, y.name);
            }
        });
        return countries;
    }
}
