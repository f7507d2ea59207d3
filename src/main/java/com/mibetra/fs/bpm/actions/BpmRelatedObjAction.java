/*
 * Opens the all-related-objects screen for a RelationObjListConfig and, when the user returns with
 * a selection, passes the selected IDs to the registered RelateCallBack.
 */
package com.mibetra.fs.bpm.actions;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.detail.AllRelationObjsAct;
import com.mibetra.fs.metadata.detail.RelationObjListConfig;
import com.mibetra.fs.metadata.list.select_obj.picker.MultiObjectPicker;

import java.util.List;

/**
 * 关联其他对象
 */

public class BpmRelatedObjAction extends ActivityAction<RelationObjListConfig> {

    private RelateCallBack relateCallBack;

    public BpmRelatedObjAction setRelateCallBack(RelateCallBack relateCallBack) {
        this.relateCallBack = relateCallBack;
        return this;
    }

    public BpmRelatedObjAction(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose intent carries a MultiObjectPicker counts as a selection.
        if (resultCode == Activity.RESULT_OK) {
            MultiObjectPicker picker = MultiObjectPicker.getPickerByIntent(data);
            if (picker != null) {

                List<String> ids = picker.getSelectedIdList();

                // A null or empty selection, or no callback set, ends silently without calling
                // back.
                if (ids != null && !ids.isEmpty() && relateCallBack != null) {
                    relateCallBack.onObjectsSelected(ids);
                }
            }
        }
    }


    @Override
    public void execute(RelationObjListConfig relationObjListConfig) {
        Intent intent = AllRelationObjsAct.getIntent(getContext(), relationObjListConfig);
        // 1001 is the request code for this screen, whose result comes back through
        // onActivityResult.
        startActivityForResult(intent, 1001);
    }

    public interface RelateCallBack {
        void onObjectsSelected(List<String> ids);
    }
}
