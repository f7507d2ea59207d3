/*
 * Adapts the shared multi-item picker template to ObjectData, seeded from a PickObjConfig.
 * initPicker preselects the configured items, adds the configured black and white entries to the
 * inherited lists, sets the pick mode and then calls backup. The mode decides which boolean
 * reversePick passes to the inherited two-argument form, and getPickedStr(String) builds a label
 * from the current selection count and names. getPickerByIntent recovers an existing picker from a
 * MOPCounter stored in an Intent.
 */
package com.mibetra.fs.metadata.list.select_obj.picker;

import android.content.Intent;
import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.controller.MultiPickerTemplate;

import java.util.ArrayList;
import java.util.List;

public class MultiObjectPicker extends MultiPickerTemplate<ObjectData, PickObjConfig> {
    /**
     * SINGLE until initPicker or setPickMode changes it; any mode other than MULTI, null included,
     * makes reversePick pass true.
     */
    private PickMode mMode = PickMode.SINGLE;

    public MultiObjectPicker() {
        super();
    }

    @Override
    public void initPicker(PickObjConfig pickConfig) {
        if (pickConfig != null) {
            // The configured initial list is copied into an ArrayList, since setInitDatas
            // accepts any List.
            pickBatch(pickConfig.getInitDatas() == null ? null
                    : new ArrayList<ObjectData>(pickConfig.getInitDatas()), true);
            if (pickConfig.getBlackDatas() != null) {
                mBlackList.addAll(pickConfig.getBlackDatas());
            }
            if (pickConfig.getWhiteDatas() != null) {
                mWhiteList.addAll(pickConfig.getWhiteDatas());
            }
            setPickMode(pickConfig.getMode());

            // Runs last, after the preselection, the black and white lists and the mode have all
            // been applied.
            backup();
        }
    }

    public static MultiObjectPicker getPickerByIntent(Intent data) {
        MultiObjectPicker picker = null;
        // Returns null when the intent is null or holds no counter under "key_counter"; otherwise
        // the controller decides which picker the counter yields.
        if (data == null) return picker;
        final MOPCounter counter = (MOPCounter) data.getSerializableExtra("key_counter");
        if (counter != null) {
            picker = MOPController.obtainPickerByCounter(counter, MultiObjectPicker.class);
        }
        return picker;
    }

    public void setPickMode(PickMode mMode) {
        this.mMode = mMode;
    }

    public PickMode getMode() {
        return this.mMode;
    }


    /**
     * 反向选择
     */
    @Override
    public void reversePick(ObjectData data) {
        if (getMode() == PickMode.MULTI) {
            reversePick(data, false);
        } else {
            reversePick(data, true);
        }
    }


    /**
     * 获取选择的对象name的list
     */
    public List<String> getPickedObjStringList() {
        List<String> res = new ArrayList<>();

        final List<ObjectData> list = getSelectedList();

        for (ObjectData obj : list) {
            // A null name becomes "" so the list keeps one entry per selected object.
            res.add(obj.getName() != null ? obj.getName() : "");
        }

        return res;
    }


    /**
     * 获取所有的选择的对象的字符串,用","分隔
     */
    private String getPickedStr() {
        return TextUtils.join(",", getPickedObjStringList());
    }

    public String getPickedStr(String string) {
        // A null suffix becomes "" so the count label never ends in "null".
        String str = (string == null) ? "" : string;
        // Case 0 has no break: in SINGLE mode it returns "", otherwise it falls into default. With
        // suffix "个客户"-style text, 3 selected in MULTI gives "3个" plus the suffix, 0 in MULTI
        // gives "0个" plus the suffix, and 1 gives that object's name.
        switch (getSelectedCount()) {
            case 1:
                return getPickedStr();
            case 0:
                if (PickMode.SINGLE == mMode) {
                    return "";
                }
            default:
                return getSelectedCount() + "个" + str;
        }
    }

}
