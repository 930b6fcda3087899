package app.call.controls;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Base for call fragments. The handler is created in onCreate, so messages can be posted only
 * after onCreate has run.
 */
public abstract class CallBaseFragment extends Fragment {
    public Handler handler;

    @Override
    public void onCreate(Bundle bundle) {
        setRetainInstance(true);
        this.handler = new FragmentHandler(this);
        super.onCreate(bundle);
    }

    /**
     * Holds the fragment weakly so queued messages don't keep a destroyed fragment alive. Messages
     * that arrive after it is gone are dropped silently.
     */
    public static class FragmentHandler extends Handler {
        public WeakReference<Fragment> fragmentRef;

        public FragmentHandler(Fragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void dispatchMessage(Message message) {
            Fragment fragment = this.fragmentRef.get();
            // Only dispatch while the fragment is added and attached to an activity
            if (fragment != null && fragment.mHost != null && fragment.mAdded) {
                if (fragment.getActivity() == null) {
                    return;
                }
                super.dispatchMessage(message);
            }
        }
    }
}
