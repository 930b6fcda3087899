// Stands in for the country picker library's dialog: a list of all countries (flag and name)
// under the title given as "dialogTitle"; a tap reports the country to the listener n0.
package d.n.a;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class c_2 extends DialogFragment {
    /** Told the tapped country. */
    public d_2 n0;

    /** Sets the arguments (the title under "dialogTitle"). */
    public void p0(Bundle arguments) {
        setArguments(arguments);
    }

    /** Shows the picker. */
    public void y0(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<a_2> countries = a_2.a();
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<a_2>(getActivity(), android.R.layout.simple_list_item_1, countries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                a_2 country = getItem(position);
                view.setText(country.b);
                view.setCompoundDrawablesWithIntrinsicBounds(country.d_4, 0, 0, 0);
                view.setCompoundDrawablePadding(16);
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                a_2 country = countries.get(position);
                if (n0 != null) {
                    n0.a(country.b, country.a, country.d_4);
                }
            }
        });
        Dialog dialog = new Dialog(getActivity());
        dialog.setTitle(getArguments() != null ? getArguments().getString("dialogTitle") : null);
        dialog.setContentView(list);
        return dialog;
    }
}
