// Stands in for the country picker library's dialog: a list of all countries (flag and name)
// under the title given as "dialogTitle"; a tap reports the country to the listener.
package com.mukesh.countrypicker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class CountryPicker extends DialogFragment {
    /** Told the tapped country. */
    public CountryPickerListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Country> countries = Country.getAllCountries();
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<Country>(getActivity(), android.R.layout.simple_list_item_1, countries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Country country = getItem(position);
                view.setText(country.name);
                // Every country gets the same placeholder flag here, because Country gives one
                // drawable for all; the library ships a separate flag for each country.
                view.setCompoundDrawablesWithIntrinsicBounds(country.flag, 0, 0, 0);
                view.setCompoundDrawablePadding(16);
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Country country = countries.get(position);
                if (listener != null) {
                    listener.onSelectCountry(country.name, country.code, country.flag);
                }
            }
        });
        Dialog dialog = new Dialog(getActivity());
        dialog.setTitle(getArguments() != null ? getArguments().getString("dialogTitle") : null);
        dialog.setContentView(list);
        return dialog;
    }
}
