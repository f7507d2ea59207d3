/*
 * Receives a pick's result, either as dialog indices with their texts or as the field objects
 * chosen on a page.
 */
package com.sybefen.plugin.crm.selectfield.selectway;

import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;

import java.util.List;

public interface OnObjFieldSelected {

    public void onFieldSelectedByDialog(Integer[] selectedIndex, CharSequence[] selectedTexts);
    public void onFieldSelectedByPage(List<IObjFieldInfo> selectedFields);
}
