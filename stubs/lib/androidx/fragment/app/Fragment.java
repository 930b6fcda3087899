// Stand-in for the support library's Fragment: a framework android.app.Fragment with its short-named members.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {
    /** The host activity, non-null while attached. */
    public Activity t;
    /** Whether the fragment is added (attached to its host). */
    public boolean l;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        t = getActivity();
        l = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        t = null;
        l = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        U(savedInstanceState);
    }

    /** The creation hook subclasses override. */
    public void U(Bundle savedInstanceState) {
    }

    public void q0(boolean retain) {
        setRetainInstance(retain);
    }

    public Activity o() {
        return getActivity();
    }
}
