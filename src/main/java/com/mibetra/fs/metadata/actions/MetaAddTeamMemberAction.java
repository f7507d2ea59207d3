/*
 * Adds employees to a record's team. The TeamMemberAddContext stored in execute carries the api
 * name, record id and loading indicator through every step. The chosen employees are read back
 * from the account service rather than from the picker's result intent. A successful submission
 * notifies customerCallback and then posts MetaDataAddMemberEvent, while a failure goes to the
 * callback or, when none is set, to a toast.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.relatedteam.SelectMemberTypeAndPermissionActivity;
import com.mibetra.fs.metadata.events.MetaDataAddMemberEvent;
import com.mibetra.fs.metadata.tick.MetaDataBizOpID;
import com.mibetra.fs.metadata.tick.MetaDataBizTick;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The flow is: employee picker (1001), then the type and permission screen (memberTypeRequestCode), then
 * customerAction on the server.
 */
public class MetaAddTeamMemberAction extends AbsAddTeamMemberAction<TeamMemberAddContext> {
    public MetaAddTeamMemberAction(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(TeamMemberAddContext data) {
        this.data = data;
        // The tick is recorded as soon as the action starts, before the picker opens, so it counts
        // cancelled adds too.
        MetaDataBizTick.tickDetail(MetaDataBizOpID.AddTeam, data.getObjectDescribeApiName(), data.getObjectDataID());
        selectTeamMember(data.getOwner());
    }

    public void selectTeamMember(TeamMemberInfo owner) {
        // Only the owner can enter this map, so ids ends up null or a one-element array. For
        // example, an owner with employee id 42 gives ids = {42}.
        Map<Integer, String> memeberIds = new HashMap<>();
        if (owner != null) {
            memeberIds.put(owner.getEmployeeId(), "");
        }
        // Stays null when there is no owner, and selectUsers then receives null for its
        // preselected ids.
        int[] ids = null;
        if (memeberIds.size() > 0) {
            ids = new int[memeberIds.size()];
        }
        int i = 0;
        for (Map.Entry<Integer, String> item : memeberIds.entrySet()) {
            if (item != null) {
                ids[i++] = item.getKey();
            }
        }
        // Pushed before the picker is launched, matching the other actions in this package.
        pushToStack();
        // Request code 1001 is the one onActivityResult answers by opening the type-and-permission
        // screen.
        MetaDataConfig.getOptions().getAccount().selectUsers(activityStarter, 1001, "添加团队成员", false,
                false, false, -1, null, null, ids, null, false);
    }

    public void submitTeamMembers(int permission, String memerType) {

        // The selection is taken from the account service's current state. With nothing selected
        // the method returns before the loading indicator is shown.
        List<Integer> ids = MetaDataConfig.getOptions().getAccount().getSelectedEmployeeIds();
        if (ids == null || ids.size() < 1) {
            return;
        }
        data.showLoading();
        // A single record is updated per call, identified by the context's data id.
        List<String> dataIds = new ArrayList<>(1);
        dataIds.add(data.getObjectDataID());
        MetaDataRepository.getInstance().customerAction(data.getObjectDescribeApiName(), dataIds, ids,
                memerType, permission + "", new MetaDataSource.CustomerActionCallback() {
                    @Override
                    public void onSuccess() {
                        data.dismissLoading();
                        if (customerCallback != null) {
                            customerCallback.onSuccess();
                        }
                        // Posted only on success, after the optional callback has run.
                        PublisherEvent.post(new MetaDataAddMemberEvent());
                    }

                    @Override
                    public void onFailure(String message) {
                        data.dismissLoading();
                        if (customerCallback != null) {
                            customerCallback.onFailure(message);
                        } else {
                            // The toast appears only when no callback is set. Otherwise the
                            // callback alone handles the message.
                            ToastUtils.show(message);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results from either screen end the flow silently.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                startActivityForResult(SelectMemberTypeAndPermissionActivity.getIntent(getContext(),
                        data.getObjectDescribeApiName()), memberTypeRequestCode);
            } else if (requestCode == memberTypeRequestCode && intent != null) {
                // The permission extra is unboxed to int, so the type screen must always return
                // it.
                int permission = (Integer) intent.getSerializableExtra("key_team_member_permission");
                List<Integer> memberTypes = (List<Integer>) intent.getSerializableExtra("key_team_member_type");
                // Only the first member type is sent, as text: [3, 5] sends "3", and a null or
                // empty list sends null.
                submitTeamMembers(permission, memberTypes == null || memberTypes.isEmpty() ? null : memberTypes.get(0) + "");
            }
        }
    }
}
