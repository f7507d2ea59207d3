// Replaces the maker's common_utils PermissionsManager: runtime permissions on the platform's grant state.
package com.mibetra.fs.common_utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PermissionsManager {
    private static final int REQUEST_CODE = 0x5e;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private static class Pending {
        final List<String> permissions;
        final PermissionsResultAction action;

        Pending(List<String> permissions, PermissionsResultAction action) {
            this.permissions = permissions;
            this.action = action;
        }
    }

    private final List<Pending> pending = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasAllPermissions(Context context, String[] permissions) {
        for (String p : permissions) {
            if (!hasPermission(context, p)) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = missing(activity, permissions, action);
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions, PermissionsResultAction action) {
        List<String> missing = missing(fragment.getActivity(), permissions, action);
        if (!missing.isEmpty()) {
            fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /** Answers at once when everything is granted; otherwise keeps the action until the user answers. */
    private List<String> missing(Context context, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!hasPermission(context, p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted(new ArrayList<>(Arrays.asList(permissions)));
            }
        } else {
            synchronized (pending) {
                pending.add(new Pending(new ArrayList<>(Arrays.asList(permissions)), action));
            }
        }
        return missing;
    }

    /** Called from onRequestPermissionsResult: settles every waiting request the answer covers. */
    public void notifyPermissionsChange(String[] permissions, int[] results) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        List<Pending> done = new ArrayList<>();
        synchronized (pending) {
            for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
                Pending p = it.next();
                boolean answered = false;
                for (String perm : p.permissions) {
                    answered |= granted.contains(perm) || denied.contains(perm);
                }
                if (answered) {
                    it.remove();
                    done.add(p);
                }
            }
        }
        Context context = com.mibetra.fs.common_utils.AppContext.get();
        for (Pending p : done) {
            if (p.action == null) {
                continue;
            }
            List<String> ok = new ArrayList<>();
            List<String> no = new ArrayList<>();
            for (String perm : p.permissions) {
                (granted.contains(perm) || (!denied.contains(perm) && hasPermission(context, perm)) ? ok : no).add(perm);
            }
            if (no.isEmpty()) {
                p.action.onGranted(ok);
            } else {
                p.action.onDenied(no);
            }
        }
    }
}
