/*
 * Locks the context's record after one or two confirmation dialogs. Old SFA objects, and objects
 * without a master-detail field, go straight to lockRecord with lockStatus 1. Other objects get a
 * second dialog asking whether to lock the detail objects too; its positive button passes 1 and
 * its negative button passes 0. lockRecord shows the loading indicator, calls the repository with
 * the rule id default_lock_rule, and posts a LockEvent whether the call succeeds or fails.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.events.LockEvent;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

import de.greenrobot.event.core.PublisherEvent;

public class MetaDataLockAction extends ActivityAction<MetaLockContext> {

    public MetaDataLockAction(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(final MetaLockContext context) {
        DialogFragmentWrapper.showConfirmDialog((FragmentActivity) this.getActivity(), "确定要锁定吗？锁定后不可再编辑或作废等操作。", "取消", "确定", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);

                // The old SFA check is tested before haveMasterDetailField, so an old SFA object
                // never sees the detail-object question.
                if (MetaDataUtils.isOldSfaObject(context.getApiName())) {
                    lockRecord(context.getApiName(),
                            context.getObjectData().getID(),
                            1, "default_lock_rule");
                } else {
                    if (context.haveMasterDetailField()) {
                        askLockSlaveObjects(context);
                    } else {
                        lockRecord(context.getApiName(),
                                context.getObjectData().getID(),
                                1, "default_lock_rule");
                    }
                }
            }
        });
    }

    /**
     * Only reached from the first dialog's positive button. Both buttons here lock the same record
     * and differ only in the lockStatus value they send.
     */
    private void askLockSlaveObjects(final MetaLockContext context) {
        DialogFragmentWrapper.showConfirmDialog((FragmentActivity) this.getActivity(),
                "是否同时锁定从对象？",
                "否", "是", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        lockRecord(context.getApiName(),
                                context.getObjectData().getID(),
                                1, "default_lock_rule");
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        lockRecord(context.getApiName(),
                                context.getObjectData().getID(),
                                0, "default_lock_rule");
                    }
                });
    }

    /**
     * Uses the action's own loading helpers rather than the context's, unlike the delete and
     * recover actions.
     */
    private void lockRecord(String objectDescribeApiName, String objectDataId, int lockStatus, String lockRuleId) {
        showLoading();

        MetaDataRepository.getInstance().lock(objectDescribeApiName, objectDataId,
                lockStatus, lockRuleId, new MetaDataSource.LockCallBack() {
                    @Override
                    public void onSuccess() {
                        dismissLoading();
                        PublisherEvent.post(new LockEvent());
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        dismissLoading();
                        ToastUtils.show(errMsg);
                        // The event is posted on failure too, after the toast, so subscribers hear
                        // of every finished lock attempt and not just the successful ones.
                        PublisherEvent.post(new LockEvent());
                    }
                });
    }
}
