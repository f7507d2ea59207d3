// Replaces the maker's common_utils PermissionsResultAction: the answer to a permission request.
package com.mibetra.fs.common_utils.permission;

import java.util.List;

public abstract class PermissionsResultAction {
    public abstract void onGranted(List<String> grantedPermissions);

    public abstract void onDenied(List<String> deniedPermissions);
}
