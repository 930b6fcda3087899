// Stands in for the country picker library's selection listener: told the country the user taps.
package com.mukesh.countrypicker;

public interface CountryPickerListener {
    /** The tapped country's name, ISO code and flag drawable id. */
    void onSelectCountry(String name, String code, int flagDrawableResId);
}
