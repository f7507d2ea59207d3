/*
 * Serializable setup for the multi-form editor, holding the detail layout and describe, the master
 * describe, optional lookup data and the per-form input. createEditMViewArgs turns it into the
 * args MetaMultiFormEditAct binds, and getWeexArgs packs the same data for Weex.
 */
package com.mibetra.fs.metadata.modify.master_detail;

import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.formfields.ObjectReferenceFormField;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.AddOrEditMViewArg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiEditConfig implements Serializable {
    public ObjectDescribe objectDescribe;
    //new or edit
    public boolean isEditType;
    public Layout layout;
    public ArrayList<MultiEditArgData> multiEditArgDatas;

    //master objectDescribe
    public ObjectDescribe masterObjectDescribe;
    //附加字段，用来灌入backfill中的lookupinfo
    public ObjectReferenceFormField lookupField;
    public ObjectDescribe lookupDescribe;

    public MultiEditConfig(Layout layout, ObjectDescribe objectDescribe, ObjectDescribe masterObjectDescribe, ArrayList<MultiEditArgData> multiEditArgDatas, boolean isEditType) {
        this.layout = layout;
        this.objectDescribe = objectDescribe;
        this.masterObjectDescribe = masterObjectDescribe;
        this.multiEditArgDatas = multiEditArgDatas;
        this.isEditType = isEditType;
    }

    /**
     * Makes one arg per MultiEditArgData, each using its own edit flag (1 edit, 2 new); an empty
     * or null list gives a single blank form in the config's mode.
     */
    public ArrayList<AddOrEditMViewArg> createEditMViewArgs() {
        ArrayList<AddOrEditMViewArg> mViewArgs = new ArrayList<>();
        if (multiEditArgDatas != null && !multiEditArgDatas.isEmpty()) {
            for (MultiEditArgData argData : multiEditArgDatas) {
                fillLookupDescribe2BackFill(argData.backFillInfos);
                mViewArgs.add(new AddOrEditMViewArg(layout, objectDescribe, argData.objectData, argData.isEditType ? 1 : 2, argData.backFillInfos));
            }
        } else {
            mViewArgs.add(new AddOrEditMViewArg(layout, objectDescribe, null, isEditType ? 1 : 2, null));
        }
        return mViewArgs;
    }

    /**
     * Puts lookupDescribe into the ext values of the back-fill entry found under the lookup
     * field's target related list name, and only when that entry's value is an ObjectData.
     */
    private void fillLookupDescribe2BackFill(BackFillInfos backFill) {
        if (lookupField == null || lookupDescribe == null || backFill == null) {
            return;
        }
        Map<String, BackFillInfo> backFillInfoMap = backFill.getBackFillInfoMap();
        if (backFillInfoMap == null || backFillInfoMap.isEmpty()) {
            return;
        }

        String targetRelatedListName = lookupField.getTargetRelatedListName();
        BackFillInfo backFillInfo = backFillInfoMap.get(targetRelatedListName);
        // This changes the shared BackFillInfos in place, so building the args again puts the same
        // value once more.
        if (backFillInfo != null && backFillInfo.value instanceof ObjectData) {
            ((ObjectData) backFillInfo.value).putExtValue("objectDescribe", lookupDescribe);
        }
    }

    /**
     * 组装传给weex的参数
     */
    public Map<String, Object> getWeexArgs() {
        Map<String, Object> map = new HashMap<>();
        map.put("detailLayout", layout);
        map.put("detailDescribe", objectDescribe);

        // "data" is left out when there is no per-form input.
        if (multiEditArgDatas != null && !multiEditArgDatas.isEmpty()) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (MultiEditArgData editArgData : multiEditArgDatas) {
                list.add(editArgData.getWeexArgs());
            }
            map.put("data", list);
        }
        map.put("masterDescribe", masterObjectDescribe);
        return map;
    }
}
