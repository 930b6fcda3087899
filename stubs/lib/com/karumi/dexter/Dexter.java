// Stand-in for the Dexter permission library: withActivity(..).withPermissions(..).withListener(..).check()
// over the framework's checkSelfPermission / requestPermissions.
package com.karumi.dexter;

import android.app.Activity;
import android.content.pm.PackageManager;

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
     * Reports at once (on the calling thread) when all are granted; otherwise asks the system for the
     * missing ones and reports them as denied.
     */
    public void check() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            activity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }
        if (listener != null) {
            listener.onPermissionsChecked(new MultiplePermissionsReport(denied));
        }
    }
}
