/*
 * Changes a record's owner. execute opens the user picker with the current owner preselected. If
 * the employee chosen differs from the record's owner, the type-and-permission screen opens for
 * that employee. Its result is then sent through MetaDataRepository.changeOwner. The two screens
 * are told apart by request codes 1001 and memberTypeRequestCode, and the MetaDataContext stored
 * in execute supplies the api name, record data and loading indicator throughout.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.relatedteam.SelectMemberTypeAndPermissionActivity;

import java.util.List;

public class MetaChangeOwnerAction extends AbsChangeOwnerAction<MetaDataContext> {

    public MetaChangeOwnerAction(Activity activity, ChangeOwnerCallBack callBack) {
        super(activity);
        // The callback may be null, and it can also be set later through setCallback.
        this.callback = callBack;
    }

    @Override
    public void execute(MetaDataContext data) {
        this.data = data;
        // A non-empty ownerId must be numeric text, since Integer.parseInt turns "57" into {57}.
        // An empty or null ownerId preselects nobody.
        int[] ids = !TextUtils.isEmpty(ownerId) ? new int[]{Integer.parseInt(ownerId)} : null;
        // Pushed before the picker is launched, matching the other actions in this package.
        pushToStack();
        MetaDataConfig.getOptions().getAccount().selectUsers(activityStarter, 1001, "更换负责人", false,
                true, false, 1, null, null, ids, null, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            List<Integer> ids = MetaDataConfig.getOptions().getAccount().getSelectedEmployeeIds();
            if (ids == null || ids.isEmpty()) {
                return;
            }
            // Only the first selected employee is used.
            Integer newOwnerId = ids.get(0);
            // The ids are compared as text, so picking employee 57 when the owner id is "57" ends
            // the flow with no further screen and no callback.
            if (!TextUtils.equals(newOwnerId.toString(), data.getObjectData().getOwnerId())) {
                startActivityForResult(SelectMemberTypeAndPermissionActivity.getIntent(getContext(), data.getApiName(), newOwnerId.intValue()),
                        memberTypeRequestCode);
            }

        } else if (requestCode == memberTypeRequestCode && resultCode == Activity.RESULT_OK) {
            // If the extras are missing, the defaults are -1 for the owner id type and 1 for the
            // option type and permission.
            int newOwnerIdType = intent.getIntExtra("key_new_owner_id_type", -1);
            int optionType = intent.getIntExtra("key_option_type", 1);
            // Member types are read as strings here, and only the first one is sent. A null list
            // sends null.
            List<String> memberTypes = intent.getStringArrayListExtra("key_team_member_type");
            int permission = intent.getIntExtra("key_team_member_permission", 1);
            // The option type and permission go to the server as text, so an option type of 1 is
            // sent as "1".
            changeOwner(newOwnerIdType, optionType + "", permission + "", memberTypes == null ? null : memberTypes.get(0));
        }
    }

    /**
     * Every outcome dismisses the loading indicator before the callback, and both callback calls
     * are skipped when no callback is set.
     */
    private void changeOwner(final Integer ownerIdType, String optionType, String permission, String memberType) {
        data.showLoading();
        MetaDataRepository.getInstance().changeOwner(data.getApiName(), data.getObjectData().getID(),
                ownerIdType.toString(), optionType, permission, memberType, new MetaDataSource.ChangeOwnerCallBack() {
                    @Override
                    public void onSuccess() {
                        data.dismissLoading();
                        if (callback != null) {
                            // The success argument is the owner id type received from the type
                            // screen, turned into text.
                            callback.onSuccess(ownerIdType.toString());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        data.dismissLoading();
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                    }
                });
    }
}
