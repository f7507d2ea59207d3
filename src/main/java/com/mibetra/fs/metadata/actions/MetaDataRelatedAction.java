/*
 * Links existing records of an associated object to the context's record. execute stores the
 * context, then checkAndAddRelation asks whether a lookup may be added. Only on success does
 * selectRelatedObject open a multi-select picker: the CRM selector for old SFA types (request code
 * 1002) or the newer picker activity (request code 1001). onActivityResult reads the selected IDs
 * from whichever picker answered. associate then sends them with the related list name to the
 * repository and posts a MetaDataRelationEvent when it succeeds.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.ObjectReferenceFiled;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.events.MetaDataRelationEvent;
import com.mibetra.fs.metadata.list.select_obj.picker.MultiObjectPicker;
import com.mibetra.fs.metadata.list.select_obj.picker.PickMode;
import com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.tick.MetaDataBizOpID;
import com.mibetra.fs.metadata.tick.MetaDataBizTick;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.OldCrmObjUtil;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectExtendBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetaDataRelatedAction extends ActivityAction<RelateDataContext> {
    /**
     * Request code for the CRM selector; onActivityResult tells it apart from the 1001 used by
     * pickNewObjects.
     */
    protected final int requestCodeCrm = 1002;

    public MetaDataRelatedAction(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(RelateDataContext context) {
        // Must be set first, because every later step, including onActivityResult long after
        // execute returns, reads the context from the inherited data field.
        this.data = context;

        checkAndAddRelation();
    }

    private void checkAndAddRelation() {
        showLoading();
        // The check has three outcomes. Success goes on to the picker, failure shows its message
        // in an OK dialog the user must dismiss, and error shows only a toast.
        checkCanAddLookUp(data, new MetaDataSource.CanAddLookUpDataCallBack() {
            @Override
            public void onSuccess() {
                dismissLoading();

                selectRelatedObject();
            }

            @Override
            public void onFailure(String errMsg) {
                dismissLoading();
                DialogFragmentWrapper.showOkDialog((FragmentActivity) getActivity(), errMsg);
            }

            @Override
            public void onError(String errMsg) {
                dismissLoading();
                ToastUtils.show(errMsg);
            }
        });
    }

    private void checkCanAddLookUp(RelateDataContext context, MetaDataSource.CanAddLookUpDataCallBack callback) {
        // This branch is chosen by the source object's API name, while selectRelatedObject later
        // branches on the associated object's type, so the two choices can differ.
        if (MetaDataUtils.isOldSfaObject(context.getApiName())) {
            // The reference field is looked up in the associated object's describe by the
            // associated field API name. If it is absent, null is passed both as the field and to
            // the query builder.
            Field refField = context.getAssociatedObjDescribe().getFields().get(context.getAssociatedFieldApiName());

            ObjectReferenceFiled objectReferenceField = refField == null ? null : refField.to(ObjectReferenceFiled.class);

            MetaDataConfig.getOptions().getOperation().checkCanAddLookUpData(context.getApiName(),
                    context.getObjectData().getID(),
                    context.getAssociateApiName(),
                    OldCrmObjUtil.buildQueryInfoWithoutData(objectReferenceField),
                    objectReferenceField,
                    callback);
        } else {
            // Newer objects send only the field API name and leave the check to the repository.
            MetaDataRepository.getInstance().canAddLookUpData(context.getApiName(),
                    context.getObjectData().getID(),
                    context.getAssociateApiName(),
                    context.getAssociatedFieldApiName(),
                    callback);
        }
    }

    private void selectRelatedObject() {
        // The picker is chosen from the associated API name: old SFA types use the CRM selector
        // and all others use the metadata picker.
        CoreObjType coreObjType = CoreObjType.valueOfApiName(data.getAssociateApiName());

        if (coreObjType.isOldSFAObj) {
            pickOldSfaObjects(coreObjType);
        } else {
            pickNewObjects();
        }
    }

    private void pickOldSfaObjects(CoreObjType coreObjType) {
        SelectObjectExtendBean selectObjectExtendBean = new SelectObjectExtendBean();
        selectObjectExtendBean.mSourceObjectApiName = data.getApiName();
        selectObjectExtendBean.mSourceObjectID = data.getObjectData().getID();
        selectObjectExtendBean.mTargetRelationListName = data.getRelatedListName();
        ObjectData backFillObjectData = data.getBackFillObjectData();
        selectObjectExtendBean.mObjectDataMap = backFillObjectData == null ? null : backFillObjectData.getMap();

        // The related list's own field is hidden in the selector, and the selector's title comes
        // from the type's description.
        List<String> hideList = new ArrayList<String>();
        hideList.add(data.getRelatedListName());
        selectObjectExtendBean.mHideFieldNameList = hideList;

        CrmObjectSelectConfig.Builder builder = new CrmObjectSelectConfig.Builder();
        builder.title(coreObjType.description)
                .extendBean(selectObjectExtendBean)
                .singleChoice(false)
                .specialLogic(CrmObjectSelectConfig.SpecialLogic.userdefine)
                .bizSource(CrmObjectSelectConfig.BizSource.show)
                .selectType(coreObjType);

        pushToStack();

        MetaDataConfig.getOptions().getOperation().selectCrmObject(activityStarter, builder.build(), requestCodeCrm);
    }

    private void pickNewObjects() {
        BackFillInfos backFillInfo = data.getBackFillInfo();
        Map<String, BackFillInfo> backFillInfoMap = backFillInfo != null ? backFillInfo.getBackFillInfoMap() : null;
        if (backFillInfoMap != null) {
            // back-filled fields are cleared, locked and hidden in the picker
            for (Map.Entry<String, BackFillInfo> entry : backFillInfoMap.entrySet()) {
                entry.getValue().value = null;
                entry.getValue().content = null;

                entry.getValue().editable = false;
                entry.getValue().hide = true;
            }
        }

        // The source record, related list name and lookup field name are passed along with the
        // back-fill data adjusted above.
        PickObjConfig config = PickObjConfig.builder()
                .setMode(PickMode.MULTI)
                .setTitle(data.getAssociatedObjDescribe().getDisplayName())
                .setApiName(data.getAssociateApiName())
                .setScene(1)
                .setSourceData(data.getObjectData())
                .setLookupRelatedListName(data.getRelatedListName())
                .setLookupFieldName(data.getAssociatedFieldApiName())
                .setSelectedObjectName(data.getAssociatedObjDescribe().getDisplayName())
                .setBackFillInfos(backFillInfo)
                .setBackFillObjectData(data.getBackFillObjectData())
                .build();
        Intent intent = MetaDataConfig.getOptions().getNavigator().getPickObjIntent(getContext(), config);

        // Launched with request code 1001, which onActivityResult matches in order to read a
        // MultiObjectPicker.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Example: a 1001 result yields IDs from MultiObjectPicker,
        // while a 1002 result yields them from the CRM picker found through the key_counter extra.
        // A picker that returns null or no IDs leads to no request.
        if (resultCode == Activity.RESULT_OK) {
            List<String> objectIds = null;
            if (requestCode == 1001) {
                MultiObjectPicker multiObjectPicker = MultiObjectPicker.getPickerByIntent(data);
                objectIds = multiObjectPicker == null ? null : multiObjectPicker.getSelectedIdList();
            } else if (requestCode == requestCodeCrm) {
                CrmMultiObjectPicker crmMultiObjectPicker = MOPController.obtainCrmPicker((MOPCounter) data.getSerializableExtra("key_counter"));
                objectIds = crmMultiObjectPicker == null ? null : crmMultiObjectPicker.getSelectedIdList();
            }

            if (objectIds != null && !objectIds.isEmpty()) {
                associate(objectIds);
            }
        }
    }

    private void associate(List<String> selectedIds) {
        data.showLoading();

        // The associate operation is recorded with the source API name and record ID before the
        // request is sent.
        MetaDataBizTick.tickDetail(MetaDataBizOpID.Associate, data.getApiName(), data.getObjectData().getID());
        MetaDataRepository.getInstance().associate(data.getApiName(),
                data.getObjectData().getID(),
                data.getAssociateApiName(),
                selectedIds,
                data.getRelatedListName(),
                new MetaDataSource.AssociateCallBack() {
                    @Override
                    public void onSuccess() {
                        // On success the event is posted before the loading indicator is
                        // dismissed; failure only shows a toast and posts no event.
                        PublisherEvent.post(new MetaDataRelationEvent());
                        data.dismissLoading();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        data.dismissLoading();
                        ToastUtils.show(errMsg);
                    }
                });
    }
}
