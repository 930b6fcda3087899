package com.chat.livetalk.randomvideocall.chatsdata;

import android.view.View;

import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.CountryPickerListener;

/**
 * Set on the picker as its listener: applies the chosen country (flag and name into the click listener's
 * views, code into Chatprofile.country) and closes the picker.
 */
public class CountrySelectListener implements CountryPickerListener {
    public final CountryPickerClickListener clickListener;
    public final CountryPicker picker;

    public CountrySelectListener(CountryPickerClickListener clickListener, CountryPicker picker) {
        this.clickListener = clickListener;
        this.picker = picker;
    }

    @Override
    public void onSelectCountry(String name, String code, int flagDrawableResId) {
        clickListener.countryFlag.setVisibility(View.VISIBLE);
        clickListener.countryFlag.setImageResource(flagDrawableResId);
        clickListener.countryName.setText(name);
        clickListener.activity.country = code;
        picker.dismiss();
    }

}
