/*
 * Lets the user pick one object to filter a list by, or switch the filter to a default, empty or
 * not-empty mode. onSelectClick picks a launcher by object type: the navigator's single-pick
 * screen returns under request code 1624, and the CRM object selector returns under 1625.
 * onActivityResult reads the first picked item from whichever picker answered, turns a CRM bean
 * into an ObjectData, and stores it with mode 3 so its name becomes the shown text. Switching to
 * default, empty or not-empty mode clears the stored object.
 */
package com.mibetra.fs.metadata.list.filter.modelView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.list.select_obj.picker.MultiObjectPicker;
import com.mibetra.fs.metadata.list.select_obj.picker.PickMode;
import com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.dataimpl.utils.StartActForResultImpl;

import java.util.HashMap;
import java.util.List;

@Deprecated
public class LookUpFilterModel extends AbsEmptySelectFilterModel {
    /**
     * Holds the object picked last. It is null after any mode switch below or after a pick that
     * returned nothing.
     */
    private ObjectData selectedObject;
    private  String apiName;
    private String title;

    @Override
    protected void onSelectClick() {
        // The resolved type chooses the launcher: types without isOldSFAObj use the picker intent,
        // and the others use the CRM selector.
        CoreObjType type = CoreObjType.valueOfApiName(apiName);
        if (!type.isOldSFAObj) {
            // SINGLE mode keeps the pick to one object. onActivityResult matches this launch by
            // the code 1624.
            Intent intent = MetaDataConfig.getOptions().getNavigator().getPickObjIntent(getContext(), new PickObjConfig.Builder().setTitle(title).setApiName(apiName).setMode(PickMode.SINGLE).build());
            startActivityForResult(intent, 1624);
        } else {
            // Called before the CRM selector opens. The selector is limited to one choice and
            // answers under request code 1625.
            tickBeforeStartActByInterface();
            MetaDataConfig.getOptions().getOperation().selectCrmObject(new StartActForResultImpl((Activity) getContext()),
                    new CrmObjectSelectConfig.Builder()
                            .selectType(type)
                            .choiceMaxCount(1)
                            .specialLogic(CrmObjectSelectConfig.SpecialLogic.userdefine)
                            .bizSource(CrmObjectSelectConfig.BizSource.show)
                            .title(title)
                            .build(), 1625
            );
        }

    }



    @Override
    public void selectDefault() {
        super.selectDefault();
        // The superclass sets the mode first, then the stored pick is dropped so an old object
        // does not stay with the new mode.
        selectedObject = null;
    }

    @Override
    public void selectEmpty() {
        super.selectEmpty();
        selectedObject = null;
    }

    @Override
    public void selectNotEmpty() {
        super.selectNotEmpty();
        selectedObject = null;
    }


    /**
     * Mode 3 shows the object's name, and any other mode clears the text. For example,
     * selectObject(null, 0) sets mode 0 and blanks the label. With mode 3, objectData must be
     * non-null because its name is read.
     */
    public void selectObject(ObjectData objectData, int type) {
        selectedObject = objectData;
        setMode(type);
        if (type == 3) {
            setText(objectData.getName());
        } else {
            setText((String) null);
        }
    }
    /**
     * Used for every successful pick, so a picked object always goes with mode 3.
     */
    private void setSelectedObject(ObjectData selectedObject) {
        selectObject(selectedObject, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, leave the current selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1624) {
                MultiObjectPicker picker = MultiObjectPicker.getPickerByIntent(data);
                // If no picker can be recovered from the result intent, the selection is left
                // unchanged.
                if (picker != null) {
                    List<ObjectData> datas = picker.getSelectedList();
                    if (datas != null && !datas.isEmpty()) {
                        // Only the first entry is used, which fits the single-pick launch.
                        setSelectedObject(datas.get(0));
                    } else {
                        // A picker that returns an empty or null list resets the model to mode 0
                        // with no object.
                        selectObject(null, 0);
                    }
                }

            } else if (requestCode == 1625) {
                // The CRM picker is found through the MOPCounter stored in the "key_counter"
                // extra.
                CrmMultiObjectPicker countPicker = MOPController.obtainCrmPicker((MOPCounter) data.getSerializableExtra("key_counter"));
                if (countPicker != null) {
                    List<SelectObjectBean> datas = countPicker.getSelectedList();
                    if (datas != null && !datas.isEmpty()) {
                        // Builds a minimal ObjectData from an empty map, filled only with the
                        // bean's name and id, so both pickers end in the same setSelectedObject
                        // call.
                        ObjectData objectData = new ObjectData(new HashMap());
                        objectData.setName(datas.get(0).gainName());
                        objectData.setId(datas.get(0).mId);
                        setSelectedObject(objectData);
                    } else {
                        selectObject(null, 0);
                    }
                }
            }
        }
    }

    /**
     * The apiName and title stored here are read each time onSelectClick launches a picker.
     */
    protected LookUpFilterModel(Context context, String apiName, String title) {
        super(context);
        this.apiName = apiName;
        this.title = title;
    }
}
