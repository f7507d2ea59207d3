// Replaces the maker's common_utils PermissionActionCtrl: the settings screen where the user grants permissions.
package com.mibetra.fs.common_utils.permission;

import android.content.Context;
import android.provider.Settings;

public class PermissionActionCtrl {
    private static PermissionActionCtrl instance;

    public static synchronized PermissionActionCtrl getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionActionCtrl();
        }
        return instance;
    }

    public String getPermissionAction() {
        return Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
    }
}
