// Stand-in for the Dexter permission library: withActivity(..).withPermissions(..).withListener(..).check()
// over the framework's checkSelfPermission / requestPermissions (from a headless fragment, which hears the answer).
package com.karumi.dexter;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class Dexter {
    private static final int REQUEST_CODE = 42;

    private final Activity activity;
    private String[] permissions = new String[0];
    private MultiplePermissionsListener listener;

    private Dexter(Activity activity) {
        this.activity = activity;
    }

    public static Dexter withActivity(Activity activity) {
        return new Dexter(activity);
    }

    public Dexter withPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Dexter withListener(MultiplePermissionsListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reports at once (on the calling thread) when all are granted; otherwise a headless fragment asks
     * the system for the missing ones and reports its answer.
     */
    public void check() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            report(listener, missing);
        } else {
            // Goes straight to the system prompt: the listener's
            // onPermissionRationaleShouldBeShown is never called, whereas real Dexter first offers
            // a rationale when one is due.
            Request request = new Request();
            request.missing = missing;
            request.listener = listener;
            // Works through a framework fragment in the caller's activity, whereas real Dexter
            // opens its own activity to ask.
            activity.getFragmentManager().beginTransaction().add(request, null).commit();
        }
    }

    private static void report(MultiplePermissionsListener listener, List<String> denied) {
        if (listener != null) {
            listener.onPermissionsChecked(new MultiplePermissionsReport(denied));
        }
    }

    /** Asks for the missing permissions once added; the ones the system's answer does not grant are denied. */
    public static class Request extends Fragment {
        List<String> missing;
        MultiplePermissionsListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>(missing);
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    denied.remove(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            report(listener, denied);
        }
    }
}
