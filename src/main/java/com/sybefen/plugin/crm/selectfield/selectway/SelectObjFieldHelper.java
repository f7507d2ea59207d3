/*
 * Builds what a field pick needs: a picking way chosen by whether a dialog is wanted, a config
 * made from a title, the fields and a preselection, and a lookup of enum details by item code.
 */
package com.sybefen.plugin.crm.selectfield.selectway;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.mibetra.fs.pluginapi.crm.controller.objfield.view.IObjFieldViewType;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectObjFieldHelper {

    /**
     * A dialog way ignores actForResult; an activity way launches nothing without it.
     */
    public ISelectObjFieldWay createWay(Context context, IStartActForResult actForResult, boolean isOpenDialog, SelectObjFieldConfig config) {
        ISelectObjFieldWay way;
        if (isOpenDialog) {
            way = new SelectBojFieldByDialog(context, config);
        } else {
            way = new SelectObjFieldByAct(context, actForResult, config);
        }

        return way;
    }

    public SelectObjFieldConfig buildConfig(String title, boolean onlyChooseOne,
                                                  List<IObjFieldInfo> allFields, List<IObjFieldInfo> selectedFields) {

        // A null title becomes a default prompt asking the user to choose, and the display type is
        // always the default one.
        SelectObjFieldConfig config = new SelectObjFieldConfig.Builder()
                .title(title == null ? "请选择" : title)
                .onlyChooseOne(onlyChooseOne)
                .displayViewType(IObjFieldViewType.DEFAULT)
                .dataSource(allFields)
                .recoverList(selectedFields)
                .build();

        return config;
    }

    public SelectObjFieldConfig buildSingleSelectConfig(String title, boolean onlyChooseOne,
                                                  List<IObjFieldInfo> allFields,
                                                        IObjFieldInfo selectedField) {
        // A null selection gives an empty recover list, so nothing starts checked.
        List<IObjFieldInfo> recoverList = new ArrayList<>();
        if (selectedField != null) {
            recoverList.add(selectedField);
        }
        SelectObjFieldConfig config = buildConfig(title, onlyChooseOne, allFields, recoverList);

        return config;
    }

    /**
     * Returns the first entry whose item code equals itemCode, with TextUtils.equals treating two
     * nulls as equal; returns null for a null or empty list, or when nothing matches.
     */
    public EnumDetailInfo findEnumDetail(List<EnumDetailInfo> enumDetails, String itemCode){
        if(enumDetails == null || enumDetails.isEmpty()){
            return null;
        }
        for(EnumDetailInfo info : enumDetails){
            if(TextUtils.equals(info.mItemcode, itemCode)){
                return info;
            }
        }
        return null;
    }
}
