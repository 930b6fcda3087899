// Stand-in for Dexter's outcome of a multi-permission check.
package com.karumi.dexter;

import java.util.List;

public class MultiplePermissionsReport {
    private final List<String> denied;

    MultiplePermissionsReport(List<String> denied) {
        this.denied = denied;
    }

    public boolean areAllPermissionsGranted() {
        return denied.isEmpty();
    }
}
