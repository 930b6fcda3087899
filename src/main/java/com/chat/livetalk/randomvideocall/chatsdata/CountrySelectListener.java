package com.chat.livetalk.randomvideocall.chatsdata;

import android.view.View;

import d.n.a.c_2;
import d.n.a.d_2;

/**
 * Set on the picker as n0: applies the chosen country (flag and name into the click listener's
 * views, code into Chatprofile.country) and closes the picker.
 */
public class CountrySelectListener implements d_2 {
    public final CountryPickerClickListener clickListener;
    public final c_2 picker;

    public CountrySelectListener(CountryPickerClickListener clickListener, c_2 picker) {
        this.clickListener = clickListener;
        this.picker = picker;
    }

    @Override
    public void a(String name, String code, int flagDrawableResId) {
        clickListener.countryFlag.setVisibility(View.VISIBLE);
        clickListener.countryFlag.setImageResource(flagDrawableResId);
        clickListener.countryName.setText(name);
        clickListener.activity.country = code;
        picker.dismiss();
    }

}
