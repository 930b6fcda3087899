// Stand-in for the support library's Fragment: a framework android.app.Fragment that keeps its host and
// whether it is added in the support library's fields.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;

/**
 * Extends the framework Fragment, so the framework fragment manager hosts it.
 */
public class Fragment extends android.app.Fragment {
    /** The host activity, non-null while attached. */
    public Activity mHost;
    /** Whether the fragment is added (attached to its host). */
    public boolean mAdded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHost = getActivity();
        mAdded = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHost = null;
        mAdded = false;
    }
}
