// Stand-in for Dexter's listener of a multi-permission check.
package com.karumi.dexter.listener.multi;

import com.karumi.dexter.MultiplePermissionsReport;

public interface MultiplePermissionsListener {
    void onPermissionsChecked(MultiplePermissionsReport report);
}
