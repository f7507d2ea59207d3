/*
 * Makes a trade-adding flow depend on the employee having a superior. promptSetSuperior shows a
 * confirm dialog, and its positive button opens an employee picker under requestCode. The host
 * must forward results to handleActivityResult, which takes the first picked id and sends it to
 * EmployeeService.setEmployeeLeader. The reply hides the loading indicator shown before the
 * request, then reports onSuccess or onFailure to the optional listener.
 */
package com.sybefen.plugin.crm.trade;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.copy_server_interface.api.EmployeeService;

import java.util.Date;
import java.util.List;

public class AddTradeOption {
    /**
     * Package-private, like listener, so the leader-lookup callback in this package can dismiss
     * loading and notify the listener.
     */
    BaseActivity activity;
    OnAddTradeListener listener;
    /**
     * Request code for the employee picker; handleActivityResult ignores results that carry any
     * other code.
     */
    private int requestCode;

    public AddTradeOption(final BaseActivity context, OnAddTradeListener list, int reqCode) {
        requestCode = reqCode;
        listener = list;
        activity = context;
    }

    public void notifySuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    void promptSetSuperior() {
        DialogFragmentWrapper.showConfirmDialog(activity,
                "你还没有设置上级，是否设置上级?",
                activity.getString(R.string.btn_cancel_t),
                activity.getString(R.string.btn_confirm_t),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        openSuperiorPicker();
                    }
                });
    }

    void openSuperiorPicker() {
        Shell.selectEmployeesSimple(activity, requestCode, "设置上级", true, true, null);
    }

    /**
     * Shows loading before the request. Every reply path below (true, false, null or a network
     * failure) ends in onSuperiorSet or onSuperiorFailed, and both of these dismiss it.
     */
    private void setSuperior(int id) {
        activity.showLoading();
        EmployeeService.setEmployeeLeader(id, new WebApiExecutionCallback<Boolean>() {
            @Override
            public void completed(Date date, Boolean o) {
                // onSuperiorSet runs only for true. False or null goes to onSuperiorFailed.
                handleSetSuperiorResult(date, o);
            }

            @Override
            public TypeReference<WebApiResponse<Boolean>> getTypeReference() {
                return new TypeReference<WebApiResponse<Boolean>>() {
                };
            }

            @Override
            public Class<Boolean> getTypeReferenceFHE() {
                return Boolean.class;
            }

            public void handleSetSuperiorResult(Date date, Boolean aBoolean) {
                if (Boolean.TRUE.equals(aBoolean)) {
                    onSuperiorSet();
                } else {
                    // A false or null reply carries no text, so the listener gets onFailure(null).
                    onSuperiorFailed(null);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                super.failed(failureType, i, s);
                // A network or server failure passes the library's message text on to the
                // listener, which may be empty.
                onSuperiorFailed(s);
            }
        });
    }

    void onSuperiorSet() {
        activity.dismissLoading();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Dismissing loading before notifying lets the listener show its own UI over a clean screen;
     * the same order is kept in onSuperiorSet.
     */
    private void onSuperiorFailed(String s) {
        activity.dismissLoading();
        notifyFailure(s);
    }

    void notifyFailure(String s) {
        if (listener != null) {
            listener.onFailure(s);
        }
    }

    // 选择上级返回后，以第一个选中的员工作为上级
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                List<Integer> ret = Shell.getSelectedUserIds();
                // A cancelled picker, a null list or an empty selection does nothing: no request
                // is sent, loading is not shown and the listener is not called.
                if (ret != null && !ret.isEmpty()) {
                    setSuperior(ret.get(0));
                }
            }
        }
    }

    /**
     * Result sink for the flow. onFailure can receive null when no error text is available, so
     * implementations must handle a null message.
     */
    public interface OnAddTradeListener {
        public void onSuccess();

        public void onFailure(String errorMsg);
    }
}
