/*
 * Shows a card with at most two entries from the embedded object list field named by the
 * component's first include field, along with a count of all its entries. bindComponent picks that
 * field and trims the data, then hands it to showComponent, which stores the component, record and
 * shown list, sets the header actions and title, and builds one row view per entry. The stored
 * record and list also serve the add-team-member action through the TeamMemberAddContext
 * callbacks. That action's own state is saved and restored inside this view's instance-state
 * bundle.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.MetaAddTeamMemberAction;
import com.mibetra.fs.metadata.actions.TeamMemberAddContext;
import com.mibetra.fs.metadata.beans.ButtonOption;
import com.mibetra.fs.metadata.beans.MetaTeamMemberInfo;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.mibetra.fs.metadata.beans.components.UserListComponent;
import com.mibetra.fs.metadata.beans.fields.EmbeddedObjectListField;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.detail.relatedlist.modelviews.UserObjectMView;
import com.mibetra.fs.metadata.detail.relatedteam.TeamMemberActivity;
import com.mibetra.fs.metadata.detail.relatedteam.TeamMemberUtils;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewArg;
import com.mibetra.fs.modelviews.MultiContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员列表以卡片的形式显示, 不用点击进入人员卡片列表.
 */

public class UserListMViewGroup extends BaseCardComMView implements TeamMemberAddContext {

    /**
     * Assigned by showComponent and read by the other methods, so showComponent must run before
     * getOwner, onMoreClicked or the add action use them.
     */
    private UserListComponent component;
    private ObjectData objectData;
    private List<ObjectData> objectList;
    private boolean hasAddButton;

    /**
     * Created on the first showLoading call and reused after that.
     */
    private Dialog loadingDialog;
    /**
     * Key under which the add action's saved state is nested inside this view's bundle.
     */
    private final String saveActionDataKey = "Key_Save_Action_Data";
    private MetaAddTeamMemberAction addTeamMemberAction;
    public UserListMViewGroup(Context context) {
        super(context);
        init();
        // The context is cast to Activity here, so this view can only be built with an Activity
        // context.
        addTeamMemberAction = new MetaAddTeamMemberAction((Activity) context);
    }

    /**
     * Only the first include field is used, and nothing is shown when the component has no include
     * fields.
     */
    public void bindComponent(ComponentViewArg arg) {
        UserListComponent userListComponent = arg.component.to(UserListComponent.class);
        List<FormField> includeFields = userListComponent.getIncludeFields();
        if(includeFields != null && !includeFields.isEmpty()) {
            String apiName = includeFields.get(0).getFieldName();
            // The include field's name is used as an API name in the object describe, and that
            // field is read as an embedded object list.
            Field field = arg.objectDescribe.getFields().get(apiName);
            EmbeddedObjectListField embeddedObjectListField = field.to(EmbeddedObjectListField.class);
            List<ObjectData> dataList = arg.objectData.getMetaDataList(apiName, ObjectData.class);
            // The number of shown entries is capped at two: 5 entries give 2, 1 entry gives 1, and
            // a null or empty list gives 0.
            int size = 0;
            if(dataList != null && !dataList.isEmpty()) {
                if(dataList.size() >= 2)
                {
                    size = 2;
                } else {
                    size = dataList.size();
                }
            }
            List<ObjectData> showData = new ArrayList<ObjectData>(size);
            for(int i = 0; i < size; i++) {
                showData.add(dataList.get(i));
            }
            // The last argument is the full list size, not the shown size, so 5 entries show two
            // rows with a count of 5.
            showComponent(arg.component.to(UserListComponent.class), embeddedObjectListField, showData, arg.objectData, (dataList == null ? 0 : dataList.size()));
        }
    }

    public void showComponent(UserListComponent component, EmbeddedObjectListField embeddedObjectListField, List<ObjectData> objectList, final ObjectData objectData, int size) {
        this.component = component;
        this.objectData = objectData;
        this.objectList = objectList;
        // Runs after the component is assigned, because hasAddButton reads that field.
        hasAddButton = hasAddButton();
        // Clearing first keeps repeated binding from stacking duplicate add actions.
        clearActions();
        if(hasAddButton)
        {
            addHeaderAction(R.drawable.metadata_obj_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAddMember(objectData);
                }
            });
        }
        setTitle(this.component.getHeader());
        fillObjectViews(objectList, embeddedObjectListField);
        // The description is built from the component header, with the total entry count passed
        // alongside it.
        setDescWithCount(getContext().getString(R.string.relatedobject_str, component.getHeader()), size);
    }

    /**
     * Does nothing without a record; otherwise the action calls back into this view as its
     * context.
     */
    private void startAddMember(ObjectData od)
    {
        if(od != null)
        {
            addTeamMemberAction.execute(this);
        }
    }

    /**
     * getContext must be a FragmentActivity, since the progress dialog is created through that
     * cast.
     */
    @Override
    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogFragmentWrapper.createProgressDialog(((FragmentActivity) getContext()),
                    getContext().getString(R.string.loading_data), false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Existing row views are removed first, so a null or empty list, or a null field, leaves the
     * card empty.
     */
    public void fillObjectViews(List<ObjectData> objectList, EmbeddedObjectListField field) {
        removeAllModelViews();
        if(objectList == null || objectList.isEmpty() || field == null) {
            return;
        }
        for(int i = 0; i < objectList.size(); i ++)
        {
            ObjectData objectData = objectList.get(i);
            addObjectView(objectData, field);
            // Dividers go only between entries: two entries get one divider.
            if(i != objectList.size() - 1)
            {
                getViewContainer().addView(createDivider(64));
            }
        }
    }

    private void addObjectView(ObjectData objectData, EmbeddedObjectListField field)
    {
        UserObjectMView objectView = new UserObjectMView(getContext());
        // Reads this.component, so the component must already be stored.
        objectView.bindData(field.getEmbeddedFields(), component.getIncludeFields(), objectData);
        addModelView(objectView);
    }

    /**
     * True only when one of the component's button options has the action "AddTeamMember"; a null
     * component or an empty button list gives false.
     */
    private boolean hasAddButton() {
            if (component == null) {
                return false;
            }
            List<ButtonOption> buttonOptions = component.getButtons();
            if (buttonOptions != null && !buttonOptions.isEmpty()) {
                for(ButtonOption option : buttonOptions) {
                    if("AddTeamMember".equals(option.action)) {
                        return true;
                    }
                }
            }
        return false;
    }

    @Override
    protected void onMoreClicked() {
        super.onMoreClicked();
        if(objectData == null) {
            return;
        }

        // Only a component with API name "relevant_team_component" opens the team member screen,
        // and the add-button flag is passed along with it.
        if("relevant_team_component".equals(component.getApiName())) {
            startActivity(TeamMemberActivity.getIntent(getContext(), objectData.getObjectDescribeApiName(), objectData.getID(), hasAddButton));
        }
    }

    /**
     * Scans only the stored list, which holds at most two entries. It returns the role, employees
     * and permission of the first entry that TeamMemberUtils.isOwner accepts, or null if none
     * matches.
     */
    @Override
    public TeamMemberInfo getOwner() {
        if(objectList == null || objectList.isEmpty()) {
            return null;
        }
        TeamMemberInfo teamMemberInfo = new TeamMemberInfo();
        for(ObjectData od : objectList) {
            MetaTeamMemberInfo memberInfo = od.to(MetaTeamMemberInfo.class);
            String relevantTeamType = memberInfo.getTeamRole();
            if(TeamMemberUtils.isOwner(relevantTeamType)) {
                teamMemberInfo.employeeIDList = memberInfo.getEmployees();
                teamMemberInfo.permissionTypeEnum = memberInfo.getPermissionType();
                teamMemberInfo.teamMemberType = relevantTeamType;
                return teamMemberInfo;
            }
        }
        return null;
    }

    @Override
    public String getObjectDescribeApiName() {
        return objectData.getObjectDescribeApiName();
    }

    @Override
    public String getObjectDataID() {
        return objectData.getID();
    }

    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        bundle.putBundle(saveActionDataKey, addTeamMemberAction.assembleInstanceState());
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle bundle) {
        super.restoreInstanceState(bundle);
        if (bundle != null){
            Bundle actionBundle = bundle.getBundle(saveActionDataKey);
            // Passes this view so the restored action is tied back to its context.
            addTeamMemberAction.restore(actionBundle, this);
        }
    }

    @Override
    public void setMultiContext(@NonNull MultiContext multiContext) {
        super.setMultiContext(multiContext);
        // The add action is given the same multi context as this view.
        addTeamMemberAction.setContext(multiContext);
    }
}
