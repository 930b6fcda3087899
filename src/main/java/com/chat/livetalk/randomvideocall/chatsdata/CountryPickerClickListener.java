/*
 * Opens the country picker dialog, titled "Select Country", when the country row is tapped. It
 * gives the picker a CountrySelectListener that shows the chosen flag and name in the two views
 * held here and stores the code on the activity. A new picker is built on each click.
 */
package com.chat.livetalk.randomvideocall.chatsdata;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mukesh.countrypicker.CountryPicker;

public class CountryPickerClickListener implements View.OnClickListener {
    public final Chatprofile activity;
    public final ImageView countryFlag;
    public final TextView countryName;

    public CountryPickerClickListener(Chatprofile chatprofile, ImageView countryFlag, TextView countryName) {
        this.activity = chatprofile;
        this.countryFlag = countryFlag;
        this.countryName = countryName;
    }

    @Override
    public void onClick(View v) {
        final CountryPicker picker = new CountryPicker();
        Bundle arguments = new Bundle();
        arguments.putString("dialogTitle", "Select Country");
        picker.setArguments(arguments);

        picker.listener = new CountrySelectListener(this, picker);
        picker.show(activity.getSupportFragmentManager(), "COUNTRY_PICKER");
    }
}
