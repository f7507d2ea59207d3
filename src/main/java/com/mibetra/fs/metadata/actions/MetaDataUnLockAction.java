/*
 * Unlocks the context's record after one or two confirmation dialogs, in the same way as the lock
 * action. Old SFA objects, and objects without a master-detail field, unlock at once with
 * unlockState 1. Other objects get a second dialog about the detail objects, where the positive
 * button passes 1 and the negative button passes 0. unlockRecord shows the action's loading
 * indicator, calls the repository with the rule id default_lock_rule, and posts an UnLockEvent
 * after both success and failure.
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
import com.mibetra.fs.metadata.events.UnLockEvent;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

import de.greenrobot.event.core.PublisherEvent;

public class MetaDataUnLockAction extends ActivityAction<MetaLockContext> {

    public MetaDataUnLockAction(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(final MetaLockContext context) {
        // Only the positive button does anything; dismissing or cancelling this first dialog makes
        // no call and leaves the record as it is.
        DialogFragmentWrapper.showConfirmDialog((FragmentActivity) this.getActivity(), "确定要解锁吗？解锁后其他相关用户也可以进行编辑或作废等操作。", "取消", "确定", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // The old SFA test is checked first, so such objects skip the detail-object
                // question even if they have a master-detail field.
                if (MetaDataUtils.isOldSfaObject(context.getApiName())) {
                    unlockRecord(context.getApiName(),
                            context.getObjectData().getID(),
                            1, "default_lock_rule");
                } else if (context.haveMasterDetailField()) {
                    askUnlockSlaveObjects(context);
                } else {
                    unlockRecord(context.getApiName(),
                            context.getObjectData().getID(),
                            1, "default_lock_rule");
                }
            }
        });
    }

    /**
     * Both buttons unlock the same record and differ only in the unlockState they send: 1 for the
     * positive button and 0 for the negative.
     */
    private void askUnlockSlaveObjects(final MetaLockContext context) {
        // As with the first dialog, the cast requires the hosting activity to be a
        // FragmentActivity.
        DialogFragmentWrapper.showConfirmDialog((FragmentActivity) this.getActivity(),
                "是否同时解锁从对象？",
                "否", "是", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        unlockRecord(context.getApiName(),
                                context.getObjectData().getID(),
                                1, "default_lock_rule");
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        unlockRecord(context.getApiName(),
                                context.getObjectData().getID(),
                                0, "default_lock_rule");
                    }
                });
    }

    private void unlockRecord(String apiName,
                              String objectId,
                              int unlockState,
                              String lockRuleId) {
        showLoading();

        MetaDataRepository.getInstance().unlock(apiName, objectId,
                unlockState, lockRuleId, new MetaDataSource.UnLockCallBack() {
                    @Override
                    public void onSuccess() {
                        dismissLoading();
                        PublisherEvent.post(new UnLockEvent());
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        dismissLoading();
                        ToastUtils.show(errMsg);
                        // Posted on failure as well, after the toast, so subscribers hear of every
                        // finished unlock attempt.
                        PublisherEvent.post(new UnLockEvent());
                    }
                });
    }
}
