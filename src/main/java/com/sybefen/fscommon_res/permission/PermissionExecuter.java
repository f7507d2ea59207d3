/*
 * Requests runtime permissions for an Activity or a support Fragment through the shared
 * PermissionsManager, and runs a GrantedExecuter once every requested permission is granted. Every
 * public request overload ends in doRequestPermissions. That method builds a
 * PermissionsResultAction whose onDenied can open the PermissionDialog kept in the
 * permissionDialog field. While that dialog is showing, new requests are dropped. The
 * grantedPermissions map remembers single permissions that were already granted, so
 * requestPermissionForTarget can skip them. The static helpers only forward calls to
 * PermissionsManager.
 */
package com.sybefen.fscommon_res.permission;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.common_utils.permission.PermissionsManager;
import com.mibetra.fs.common_utils.permission.PermissionsResultAction;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionExecuter {
    private PermissionDialog permissionDialog;
    /**
     * Filled only from onGranted, and only when exactly one permission was granted and an executer
     * was given, so multi-permission requests are never remembered here.
     */
    private Map<String, Boolean> grantedPermissions = new HashMap<>();

    public void requestPermissions(Context context, final String[] permissions,
                                   final GrantedExecuter grantedExecuter) {
        // The Context overloads pass the object through unchanged; unless it is an Activity or a
        // support Fragment, doRequestPermissions returns without requesting anything or calling
        // back.
        requestPermissions(context, permissions, true, false, grantedExecuter);
    }

    public void requestPermission(Context context, final String permission,
                                  final GrantedExecuter grantedExecuter) {
        requestPermissions(context, new String[]{permission}, true, false, grantedExecuter);
    }

    public void requestPermission(Fragment fragment, final String permission,
                                  final GrantedExecuter grantedExecuter) {
        // The Fragment overload calls doRequestPermissions directly, with the denial dialog on and
        // finishOnCancel off.
        doRequestPermissions(fragment, new String[]{permission}, true, false, grantedExecuter);
    }

    /**
     * 顺次弹出权限对话框
     */
    public void requestPermission(Context context, final String permission, boolean finishOnCancel,
                                  final GrantedExecuter grantedExecuter) {
        requestPermissions(context, new String[]{permission}, true, finishOnCancel, grantedExecuter);
    }

    /**
     * 如果没有权限，顺次弹出权限对话框
     */
    public void requestPermissionIfNotGranted(Context context, final String permission,
                                              boolean finishOnCancel,
                                              final GrantedExecuter grantedExecuter) {
        requestPermissionForTarget(context, permission, finishOnCancel, grantedExecuter);
    }

    public void requestPermissionForTarget(Object targetObj, final String permission,
                                           boolean finishOnCancel,
                                           final GrantedExecuter grantedExecuter) {
        // A missing entry and a false entry are treated the same way; only a cached true skips the
        // request, and then the executer is not run either.
        if (grantedPermissions.get(permission) == null || !grantedPermissions.get(permission)) {
            doRequestPermissions(targetObj, new String[]{permission}, true, finishOnCancel, grantedExecuter);
        }
    }

    public void requestPermissions(Context context, final String[] permissions,
                                   boolean showDialogOnDenied,
                                   boolean finishOnCancel,
                                   final GrantedExecuter grantedExecuter) {
        doRequestPermissions(context, permissions, showDialogOnDenied, finishOnCancel, grantedExecuter);
    }

    public void requestPermissions(Activity activity, final String[] permissions,
                                   boolean showDialogOnDenied,
                                   boolean finishOnCancel,
                                   final GrantedExecuter grantedExecuter) {
        doRequestPermissions(activity, permissions, showDialogOnDenied, finishOnCancel, grantedExecuter);
    }

    public void doRequestPermissions(Object targetObj, final String[] permissions,
                                     final boolean showDialogOnDenied,
                                     final boolean finishOnCancel,
                                     final GrantedExecuter grantedExecuter) {

        Activity activity = null;
        Fragment fragment = null;

        // Any other target type ends the call here with no callback, so the caller's
        // GrantedExecuter never runs.
        if (targetObj instanceof Activity) {
            activity = (Activity) targetObj;
        } else if (targetObj instanceof Fragment) {
            fragment = (Fragment) targetObj;
        } else {
            return;
        }

        final Activity finalActivity = activity;
        final Fragment finalFragment = fragment;
        // While the denial dialog is on screen, the whole request is skipped rather than queued.
        if (permissionDialog == null || !permissionDialog.isDialogShowing()) {
            PermissionsResultAction action = new PermissionsResultAction() {
                @Override
                public void onGranted(List<String> grantedPermissionList) {
                    // The executer runs only when the granted list covers every requested
                    // permission, e.g. asking for CAMERA and RECORD_AUDIO and getting only CAMERA
                    // runs nothing.
                    if (grantedExecuter != null && grantedPermissionList.containsAll(Arrays.asList(permissions))) {
                        grantedExecuter.exe();
                        // Only single-permission grants are cached, so a later
                        // requestPermissionForTarget for that name returns at once.
                        if (grantedPermissionList.size() == 1) {
                            grantedPermissions.put(grantedPermissionList.get(0), true);
                        }
                    }
                }

                @Override
                public void onDenied(List<String> deniedPermissionList) {
                    if (showDialogOnDenied == true) {
                        // For a Fragment target, the dialog uses fragment.getActivity() at the
                        // moment of denial, not at the moment of the request.
                        showPermissionDialog(finalActivity != null ? finalActivity : finalFragment.getActivity(),
                                deniedPermissionList, finishOnCancel);
                    }
                }
            };

            if (finalActivity != null) {
                PermissionsManager.getInstance(
                ).requestPermissionsIfNecessaryForResult(
                        finalActivity, permissions, action);
            } else if (finalFragment != null) {
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(
                        finalFragment, permissions, action);
            }
        }
    }

    public void showPermissionDenied(Activity activity, final String permission,
                                     boolean finishOnCancel) {
        showPermissionDialog(activity, Arrays.asList(permission),
                finishOnCancel);
    }

    public void showPermissionDialog(Activity activity, final List<String> deniedPermissionList,
                                     boolean finishOnCancel) {
        // The dialog is created once, with the first activity passed in; later calls reuse it even
        // when they pass a different activity.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(activity);
        }
        permissionDialog.showDialog(deniedPermissionList, finishOnCancel);
    }


    public static boolean hasPermission(Context context, String permission) {
        return PermissionsManager.getInstance().hasPermission(context, permission);
    }

    public static boolean hasAllPermissions(Context context, String[] permission) {
        return PermissionsManager.getInstance().hasAllPermissions(context, permission);
    }

    public static void notifyPermissionsChange(final String[] permission,
                                               final int[] results) {
        // The names and result codes are paired by index, as in a permission result callback, and
        // passed to the shared PermissionsManager.
        PermissionsManager.getInstance().notifyPermissionsChange(permission, results);
    }
}
