/*
 * Callback that receives the full list of selected core object types.
 */
package com.sybefen.plugin.crm.selectobjecttype;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

import java.util.List;

public interface OnSelectChangedListener {
    void onSelectChanged(List<CoreObjType> selectItemList);
}
