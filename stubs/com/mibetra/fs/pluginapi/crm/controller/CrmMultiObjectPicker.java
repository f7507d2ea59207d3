// Stand-in for the host app's picker of CRM objects: the selection of one CRM object pick.
package com.mibetra.fs.pluginapi.crm.controller;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;

public class CrmMultiObjectPicker extends MultiPickerTemplate<SelectObjectBean, CrmObjectSelectConfig> {
    private boolean mOnlyChooseOne;

    /** Picks the recovered objects, sets the filtered and designated lists, and backs the state up. */
    @Override
    public void initPicker(CrmObjectSelectConfig config) {
        if (config == null) return;
        mOnlyChooseOne = config.mOnlyChooseOne;
        pickBatch(config.mRecoverList, true);
        if (config.mFilterList != null) mBlackList.addAll(config.mFilterList);
        if (config.mDesignatedList != null) mWhiteList.addAll(config.mDesignatedList);
        backup();
    }

    @Override
    public void reversePick(SelectObjectBean item) {
        reversePick(item, mOnlyChooseOne);
    }

    @Override
    protected String idOf(SelectObjectBean item) {
        return item.mId;
    }

    /** The text of the bar: the picked name for one, "" for none in single choice, else "N个" and the type's name. */
    public String getSelectedStr(boolean onlyChooseOne, String typeDescription) {
        int n = getSelectedCount();
        if (n == 1) return getSelectedList().get(0).gainName();
        if (n == 0 && onlyChooseOne) return "";
        return n + "个" + (TextUtils.isEmpty(typeDescription) ? "" : typeDescription);
    }
}
