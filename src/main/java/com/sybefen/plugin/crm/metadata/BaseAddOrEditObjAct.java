/*
 * Builds the launch Intents for the add/edit metadata screen. Each factory packs a
 * MetaModifyConfig under the "modify_config" extra, and BaseAddOrEditObjFrag.restoreConfig reads
 * that same key back from its arguments. The add variants mark the config as non-edit and carry
 * the API name, record type, master data and back-fill values. The edit variant carries only the
 * object data and back-fill values. getAddIntentWithRO computes its back-fill values from a
 * CrmSourceObject through dealSourceData instead of taking them ready-made.
 */
package com.sybefen.plugin.crm.metadata;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.modify.AbsMetaAddOrEditAct;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.utils.OldCrmObjUtil;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;

import java.util.HashMap;
import java.util.Map;

public class BaseAddOrEditObjAct extends AbsMetaAddOrEditAct {
    //------------------------------------------------------------------------------------
    //-------------------------------- static method -------------------------------------
    //------------------------------------------------------------------------------------

    public static Intent getAddIntent(Context context, Class<? extends BaseAddOrEditObjAct> cls, String apiName, String recordTypeId, ObjectData objectData, BackFillInfos backFillInfos, boolean toDetailAct) {
        Intent intent = new Intent(context, cls);
        MetaModifyConfig config = MetaModifyConfig.builder().setApiName(apiName).setRecordTypeId(recordTypeId).setMasterObjectData(objectData).setBackFillInfos(backFillInfos).setToDetailAct(toDetailAct).setEditType(false).build();
        intent.putExtra("modify_config", config);
        return intent;
    }

    /**
     * Same as getAddIntent, except the back-fill values are computed from crmSourceObject. A null
     * source yields a BackFillInfos built from a null map.
     */
    public static Intent getAddIntentWithRO(Context context, Class<? extends BaseAddOrEditObjAct> cls, String apiName, String recordTypeId,
                                            ObjectData objectData, CrmSourceObject crmSourceObject, boolean toDetailAct) {
        Intent intent = new Intent(context, cls);
        MetaModifyConfig config = MetaModifyConfig.builder()
                .setApiName(apiName).setRecordTypeId(recordTypeId).setMasterObjectData(objectData)
                .setBackFillInfos(dealSourceData(crmSourceObject, apiName))
                .setToDetailAct(toDetailAct).setEditType(false).build();
        intent.putExtra("modify_config", config);
        return intent;
    }

    /**
     * Merges two back-fill sources into one map. Field values come first from sourceData, keyed by
     * the object type that apiName maps to, and then the hidden-field entries from extendBean are
     * added. Because the second putAll runs last, the extendBean entry wins for any key present in
     * both. The map is created lazily and stays null when neither source is present.
     */
    protected static BackFillInfos dealSourceData(CrmSourceObject crmSourceObject, String apiName) {
        Map<String, BackFillInfo> backFillMap = null;
        if (crmSourceObject != null && crmSourceObject.sourceData != null) {
            CoreObjType originObjType = CoreObjType.valueOfApiName(apiName);
            backFillMap = CustomFieldUtils.getBackFillInfosFromObject(originObjType.value, crmSourceObject.sourceData);
        }
        if (crmSourceObject != null && crmSourceObject.extendBean != null) {
            if (backFillMap == null) {
                backFillMap = new HashMap<>();
            }
            backFillMap.putAll(OldCrmObjUtil.buildBackFillMap(crmSourceObject.extendBean.mHideFieldNameList));
        }
        return BackFillInfos.builder().set(backFillMap).build();
    }

    /**
     * Edit mode sets no API name or record type here; the fragment takes the record id from
     * objectData.getID().
     */
    public static Intent getEditIntent(Context context, Class<? extends BaseAddOrEditObjAct> cls, ObjectData objectData, BackFillInfos backFillInfos) {
        Intent intent = new Intent(context, cls);
        MetaModifyConfig config = MetaModifyConfig.builder().setMasterObjectData(objectData).setBackFillInfos(backFillInfos).setEditType(true).build();
        intent.putExtra("modify_config", config);
        return intent;
    }
}
