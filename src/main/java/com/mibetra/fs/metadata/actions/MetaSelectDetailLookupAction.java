/*
 * Lets the user pick one of the context's object-reference form fields, then several records of
 * that field's target object, and reports the result through SelectDetailLookupCallBack. execute
 * chooses the lookup, directly when there is one and by dialog when there are several. startPicker
 * then opens either the CRM selector or the generic multi-object picker, depending on the target
 * type, and onActivityResult turns the returned records into SelectDetailLookupWrapper lists. The
 * chosen lookup stays in selectedLookup across both steps and is saved in the instance-state
 * bundle so it survives re-creation. setCallBack must run before execute, because the callback is
 * invoked without a null check.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.ObjectReferenceFiled;
import com.mibetra.fs.metadata.beans.formfields.ObjectReferenceFormField;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.list.select_obj.picker.MultiObjectPicker;
import com.mibetra.fs.metadata.list.select_obj.picker.PickMode;
import com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.modelviews.table.SelectDetailLookupWrapper;
import com.mibetra.fs.metadata.utils.OldCrmObjUtil;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

import java.util.ArrayList;
import java.util.List;

public class MetaSelectDetailLookupAction extends ActivityAction<ISelectDetailLookupContext>{

    /**
     * The two request codes tell onActivityResult which selector returned: 1 for the generic
     * picker, 2 for the CRM selector.
     */
    protected final int pickerRequestCode = 1;
    protected final int crmRequestCode = 2;
    /**
     * Set in execute and read when results arrive, so it must be restored before onActivityResult
     * runs after the activity is re-created.
     */
    protected ObjectReferenceFormField selectedLookup;
    protected SelectDetailLookupCallBack callBack;
    protected final String saveStateKey = "KEY_SAVE_SELECTED_LOOKUP";


    public MetaSelectDetailLookupAction(Activity activity) {
        super(activity);
    }

    public void setCallBack(SelectDetailLookupCallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        // Stored as a Serializable; it may be null when no lookup has been chosen yet.
        bundle.putSerializable(saveStateKey, selectedLookup);
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);

        if (savedInstanceState != null){
            selectedLookup = (ObjectReferenceFormField) savedInstanceState.getSerializable(saveStateKey);
        }
    }

    @Override
    public void execute(ISelectDetailLookupContext context){
        // Kept in the inherited data field so onActivityResult can read the object API name after
        // the selector returns.
        data = context;
        final List<ObjectReferenceFormField> lookupFields = context.getReferenceFormFields();
        if (lookupFields == null || lookupFields.isEmpty()){
            // With no lookups, the callback gets the API name with a null lookup and a null list,
            // and no picker opens.
            callBack.onSelectedWithoutDescribe(context.getApiName(),null,null,false);
        } else {
            if (lookupFields.size() == 1){
                selectedLookup = lookupFields.get(0);
                startPicker(selectedLookup,null);
            } else {
                List<String> labels = new ArrayList<>();
                for (ObjectReferenceFormField lookup: lookupFields){
                    labels.add(lookup.getLabel());
                }
                DialogFragmentWrapper.showListDialog(
                        (FragmentActivity) getActivity(), "从关联对象批量新建",
                        labels.toArray(new String[labels.size()]),
                        new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                // The labels were built in lookupFields order, so row index i
                                // picks the matching field.
                                selectedLookup = lookupFields.get(i);
                                startPicker(selectedLookup,null);
                            }
                        }
                );
            }
        }
    }

    protected void startPicker(ObjectReferenceFormField lookup, List<ObjectData> selectedList){

        // Older CRM object types go to the CRM selector. All others use the metadata picker in
        // MULTI mode, filtered by the lookup field's original where conditions and seeded with
        // selectedList.
        CoreObjType objType = CoreObjType.valueOfApiName(lookup.getTargetApiName());
        if (objType.isOldSFAObj){
            startCrmPicker(objType,lookup,selectedList);
        } else {
            startActivityForResult(MetaDataConfig.getOptions().getNavigator().getPickObjIntent(getActivity(), new PickObjConfig.Builder()
                    .setInitDatas(selectedList)
                    .setTitle(lookup.getTargetDisplayName())
                    .setApiName(lookup.getTargetApiName()).setMode(PickMode.MULTI)
                    .setScene(1)
                    .setParams((new SearchQueryInfo.Builder()).addWheres(lookup.to(ObjectReferenceFiled.class).getOriginalWheres()).build()).build()), pickerRequestCode);
        }
    }


    protected void startCrmPicker(final CoreObjType objType,final ObjectReferenceFormField lookup, List<ObjectData> selectedList){
        List<SelectObjectBean> recoverList = new ArrayList<>();
        if (selectedList != null){
            for (ObjectData objectData: selectedList){
                // Each preselected record becomes a short bean built from only its ID and the type
                // value, so the CRM selector can show it as already chosen.
                SelectObjectBean selected = SelectObjectBean.createShortBean(objectData.getID(),objType.value);
                recoverList.add(selected);
            }
        }
        CrmObjectSelectConfig config = new CrmObjectSelectConfig.Builder()
                .title(objType.description)
                .singleChoice(false)
                .specialLogic(CrmObjectSelectConfig.SpecialLogic.userdefine)
                .bizSource(CrmObjectSelectConfig.BizSource.show)
                .recoverList(recoverList)
                .selectType(objType)
                .commonQueryInfo(OldCrmObjUtil.buildQueryInfoWithoutData(lookup.to(ObjectReferenceFiled.class)))
                .build();
        // Called before the selector starts, as MetaSelectUserAction.execute also does before
        // launching through activityStarter.
        pushToStack();
        MetaDataConfig.getOptions().getOperation().selectCrmObject(activityStarter, config, crmRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and non-OK result codes are ignored, and a null picker also produces
        // no callback.
        if (requestCode == pickerRequestCode && resultCode == Activity.RESULT_OK) {
            MultiObjectPicker picker = MultiObjectPicker.getPickerByIntent(data);
            if (picker != null) {
                List<ObjectData> selectedList = picker.getSelectedList();
                if (selectedList.isEmpty()){
                    callBack.onNoSelection("");
                } else {
                    // The Intent parameter named data shadows the stored context, so the API name
                    // is read from this.data below. The describe comes from the objectDescribe
                    // extra and is null if that extra is absent.
                    ObjectDescribe describe = (ObjectDescribe) data.getSerializableExtra("objectDescribe");
                    callBack.onSelected(this.data.getApiName(),selectedLookup,
                            buildWrappers(selectedList,null,null),describe,false);
                }
            }
        } else if (requestCode == crmRequestCode && resultCode == Activity.RESULT_OK) {
            // The CRM selector returns a counter under key_counter, which MOPController uses to
            // find the picker; its beans come without a describe, so onSelectedWithoutDescribe is
            // used.
            MOPCounter counter = (MOPCounter) data.getSerializableExtra("key_counter");
            CrmMultiObjectPicker picker = MOPController.obtainCrmPicker(counter);
            if (picker != null) {
                List<SelectObjectBean> beans = picker.getSelectedList();
                if (beans.isEmpty()){
                    callBack.onNoSelection("");
                } else {
                    callBack.onSelectedWithoutDescribe(this.data.getApiName(),selectedLookup,
                            buildWrappers(beans,null,null),false);
                }
            }
        }
    }

    /**
     * Pairs item i of data with element i of objectDatas and backfillInfos, using null where a
     * list is null or too short. For example, three items with two back-fill lists give a third
     * wrapper with null back-fill, and a null data gives an empty list. Both callers here pass
     * null for the two optional lists.
     */
    protected List<SelectDetailLookupWrapper> buildWrappers(List<?> data, List<ObjectData> objectDatas, List<List<BackFillInfo>> backfillInfos){
        List<SelectDetailLookupWrapper> wrappers = new ArrayList<>();
        if (data != null){
            for (int i = 0; i < data.size(); i++) {
                List<BackFillInfo> backFillInfoList = null;
                if (backfillInfos != null && backfillInfos.size() > i){
                    backFillInfoList = backfillInfos.get(i);
                }
                ObjectData objectData = null;
                if (objectDatas != null && objectDatas.size() > i){
                    objectData = objectDatas.get(i);
                }
                SelectDetailLookupWrapper wrapper = new SelectDetailLookupWrapper(data.get(i), objectData, backFillInfoList);
                wrappers.add(wrapper);
            }
        }
        return wrappers;
    }


    public interface SelectDetailLookupCallBack {

        void onNoSelection(String message);
        /**
         * Both selection callbacks receive reLoadData false from this class.
         */
        void onSelected(String objApiName, ObjectReferenceFormField lookup, List<SelectDetailLookupWrapper> datas, ObjectDescribe objectDescribe,boolean reLoadData);
        void onSelectedWithoutDescribe(String objApiName, ObjectReferenceFormField lookup, List<SelectDetailLookupWrapper> datas, boolean reLoadData);

    }
}
