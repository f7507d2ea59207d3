// Stand-in for the maker's CRM licence check: refuses every right and licenses no component, always.
package com.mibetra.fs.crmlicenceconfig;

import com.mibetra.fs.crmlicenceconfig.bean.CrmComponentInfo;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.crmlicenceconfig.bean.CrmVersionEnum;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

public final class CrmLicenceDataManager {
    private static final CrmLicenceDataManager INSTANCE = new CrmLicenceDataManager();
    private static final CrmComponentInfo NO_COMPONENTS = new CrmComponentInfo();
    private static volatile boolean needRemind;

    private CrmLicenceDataManager() {
    }

    public static CrmLicenceDataManager getInstance() {
        return INSTANCE;
    }

    public boolean getCrmLayoutRightByCode(CrmLayoutRightCode code) {
        return false;
    }

    public CrmComponentInfo getCrmComponentConfigByObjType(CoreObjType objType) {
        return NO_COMPONENTS;
    }

    /** No licence is held, so the edition is the most limited one. */
    public static int getCrmLayoutRightVersion() {
        return CrmVersionEnum.CRMVersionBasic.version;
    }

    /** There is no licence to fetch, so a sync is never due. */
    public static boolean getCrmLayoutRightNeedSync() {
        return false;
    }

    public static boolean getCrmLayoutRightNeedRemind() {
        return needRemind;
    }

    public static void setCrmLayoutRightNeedRemind(boolean remind) {
        needRemind = remind;
    }

    public static void clearCache() {
        needRemind = false;
    }
}
