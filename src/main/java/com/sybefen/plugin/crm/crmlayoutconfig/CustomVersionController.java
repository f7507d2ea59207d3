/*
 * Removes the MarketingEventID entry from both a field definition list and a field data list. This
 * happens only for sales-clue objects while the stored CRM layout version equals the basic
 * version. Both lists are edited in place through their iterators, so callers see the change in
 * the lists they passed. removeMarketingEventFields simply forwards to the basic-version method.
 */
package com.sybefen.plugin.crm.crmlayoutconfig;

import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmVersionEnum;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.Iterator;
import java.util.List;

/**
 * Desc：定制版本控制类
 */
public class CustomVersionController {

    public static void removeMarketingEventFields(CoreObjType objType, List<UserDefinedFieldInfo> customFieldDefineList, List<UserDefineFieldDataInfo> customFieldDataList){
        removeMarketingEventFieldsForBasicVersion(objType,customFieldDefineList,customFieldDataList);
    }

    /**
     * 基础版本下的销售线索，移除市场活动字段
     */
    public static void removeMarketingEventFieldsForBasicVersion(CoreObjType objType, List<UserDefinedFieldInfo> customFieldDefineList, List<UserDefineFieldDataInfo> customFieldDataList) {
        // Both conditions must hold; for any other version or object type the lists are left as
        // they are.
        if (CrmLicenceDataManager.getCrmLayoutRightVersion() == CrmVersionEnum.CRMVersionBasic.version
                && objType == CoreObjType.SalesClue) {
            if (customFieldDefineList != null && !customFieldDefineList.isEmpty()) {
                Iterator<UserDefinedFieldInfo> it = customFieldDefineList.iterator();
                while (it.hasNext()) {
                    UserDefinedFieldInfo userDefinedFieldInfo = it.next();
                    // The break stops after the first match, so only one MarketingEventID entry is
                    // removed per list.
                    if (userDefinedFieldInfo.mFieldname.equals("MarketingEventID")) {
                        it.remove();
                        break;
                    }
                }
            }

            // The data list is checked on its own, so a match there is removed whether or not the
            // definition list had one.
            if (customFieldDataList != null && !customFieldDataList.isEmpty()) {
                Iterator<UserDefineFieldDataInfo> itData = customFieldDataList.iterator();
                while (itData.hasNext()) {
                    UserDefineFieldDataInfo userDefineFieldDataInfo = itData.next();
                    if (userDefineFieldDataInfo.mFieldname.equals("MarketingEventID")) {
                        itData.remove();
                        break;
                    }
                }
            }
        }
    }
}
