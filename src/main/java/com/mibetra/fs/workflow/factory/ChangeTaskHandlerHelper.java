/*
 * Runs the change-approver flow through static state. startChangeApprover stores the callback and
 * the task's assignee list, then opens the employee picker with request code 2457. The host
 * activity must forward its result to onActivityResult, which collects the picked ids and names
 * and, unless only the current user was picked, shows a confirm dialog. On confirm, the remaining
 * assignees are merged into the new list and handed to the callback. reset drops the stored state,
 * and a second start before a result overwrites the first.
 */
package com.mibetra.fs.workflow.factory;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.workflow.beans.ApproveNodeType;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.mibetra.fs.workflow.utils.Shell;

import java.util.ArrayList;
import java.util.List;

public class ChangeTaskHandlerHelper {

    public interface IChangeHandlerCallback {
        void onApproversChanged(List<Integer> approvers);
    }

    /**
     * Held statically between the picker launch and the dialog confirmation, so only one change
     * flow can be pending at a time.
     */
    private static IChangeHandlerCallback callback;
    /**
     * This is the task's own assigneePerson list, not a copy, so the remove in the dialog and the
     * clear in reset change that list.
     */
    private static List<Integer> assigneeIds;

    public static void startChangeApprover(Context context, ProgressResult.MInstanceResult.MTaskDetail mTaskDetail, IChangeHandlerCallback iChangeHandlerCallback) {
        if (mTaskDetail == null) {
            return;
        }
        callback = iChangeHandlerCallback;
        assigneeIds = mTaskDetail.assigneePerson;
        // The flag is true unless the node type is ONE_PASS or ALL_PASS, and it goes to the picker
        // along with the other assignees.
        boolean multiApproveNode = isMultiApproverNode(mTaskDetail);
        int[] others = getOtherAssignees(mTaskDetail);
        // The context is cast to Activity, so callers must pass an Activity. The request code 2457
        // must match the check in onActivityResult.
        Shell.selectEmployees((Activity) context, 2457, "选择同事", false, false, multiApproveNode, Integer.MAX_VALUE, null, null, others, null, false);
    }

    public static void onActivityResult(int requestCode, int resultCode, FragmentActivity fragmentActivity) {
        // Results for other request codes and cancelled picks are ignored.
        if (requestCode == 2457 && resultCode == Activity.RESULT_OK) {
            List<User> users = Shell.getSelectedUsers();
            if (users != null && !users.isEmpty()) {
                StringBuilder usernames = new StringBuilder();
                List<Integer> approvers = new ArrayList<>();
                int count = users.size();
                // Builds the ids and a comma-joined name string in one pass; picking A (id 5) and
                // B (id 7) gives [5, 7] and "A,B".
                for (int i = 0; i < count; i++) {
                    approvers.add(users.get(i).getId());
                    usernames.append(users.get(i).getName());
                    if (i < count - 1) {
                        usernames.append(",");
                    }
                }
                // If the current user alone was picked, nothing happens and no dialog is shown.
                if (hasApproverChanged(approvers)) {
                    showConfirmDialog(fragmentActivity, usernames.toString(), approvers);
                }
            } else {
                ToastUtils.show("请至少选择一个审批人");
            }

        }
    }

    private static boolean hasApproverChanged(List<Integer> approvers) {
        if (approvers == null || approvers.isEmpty()) {
            return false;
        }
        int currentUserId = Shell.getCurrentEmployeeIntId();
        // The Integer is unboxed, so this compares values. With current user 5, the pick [5] gives
        // false and [5, 7] gives true.
        return !(approvers.size() == 1 && approvers.get(0) == currentUserId);
    }

    private static boolean isMultiApproverNode(ProgressResult.MInstanceResult.MTaskDetail mTaskDetail) {
        if (mTaskDetail != null) {
            ApproveNodeType approveNodeType = ApproveNodeType.getApproveNodeType(mTaskDetail.type);
            return !(approveNodeType == ApproveNodeType.ONE_PASS || approveNodeType == ApproveNodeType.ALL_PASS);
        }
        return false;
    }

    private static void showConfirmDialog(FragmentActivity fragmentActivity, String username, final List<Integer> newAssignees) {
        DialogFragmentWrapper.showNonCancelableDialog(fragmentActivity,
                "确定更换审批人为：" + username, "取消", "确认", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (callback != null) {
                            if (assigneeIds != null) {
                                int currentUserId = Shell.getCurrentEmployeeIntId();
                                if (assigneeIds.contains(currentUserId)) {
                                    // The cast to Object makes this remove the value, not the
                                    // element at that index.
                                    assigneeIds.remove((Object) currentUserId);
                                }
                                // The result is the new picks followed by the old assignees minus
                                // the current user. With old [5, 9], current 5 and pick [7], the
                                // callback gets [7, 9]. Duplicates are kept, so picking [9] gives
                                // [9, 9].
                                newAssignees.addAll(assigneeIds);
                            }
                            callback.onApproversChanged(newAssignees);
                        }
                    }
                });
    }

    /**
     * Returns null when the task has no assignees. Otherwise the array has the list's full length,
     * and the current user's slot stays 0; for [5, 9] with current user 5 the result is [0, 9].
     */
    private static int[] getOtherAssignees(ProgressResult.MInstanceResult.MTaskDetail mTaskDetail) {
        if (mTaskDetail != null) {
            List<Integer> otherAssignees = mTaskDetail.getAssigneePerson();
            if (otherAssignees == null || otherAssignees.isEmpty()) {
                return null;
            }
            int currentEmployeeId = Shell.getCurrentEmployeeIntId();
            int[] others = new int[otherAssignees.size()];
            int count = otherAssignees.size();
            for (int i = 0; i < count; i++) {
                if (currentEmployeeId != otherAssignees.get(i).intValue()) {
                    others[i] = otherAssignees.get(i).intValue();
                }
            }
            return others;
        }
        return null;
    }

    /**
     * Empties the stored list before dropping the reference, so the task detail's own assignee
     * list ends up empty too.
     */
    public static void reset() {
        if (assigneeIds != null) {
            assigneeIds.clear();
            assigneeIds = null;
        }

        if (callback != null) {
            callback = null;
        }
    }

}
