/*
 * Finds, in a duplicate-search result for lead conversion, the object entry whose type equals the
 * result's own selected type. Both methods walk the list the same way, comparing types with ==,
 * and stop at the first match.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer;

import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchObjectInfo;
import com.sybefen.plugin.crm.metadata.leadstransfer.beans.DuplicateSearchForTransSaleClueInfo;

public class LeadsTransferUtils {
    private final static String TAG = LeadsTransferUtils.class.getSimpleName().toString();

    /**
     * 判断是否缺少对象
     */
    public static boolean isObjectTypeMissing(DuplicateSearchForTransSaleClueInfo dataInfo) {
        // A null result, a null list or an empty list counts as missing, so this returns true
        // exactly when findObjectInfoByType would return null.
        if (dataInfo == null
                || dataInfo.getdSObjectInfos() == null
                || dataInfo.getdSObjectInfos().isEmpty()) {
            return true;
        }
        for (DuplicateSearchObjectInfo info : dataInfo.getdSObjectInfos()) {
            if (info.getObjectType() == dataInfo.getObjectType()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 找到所选的对象
     */
    public static DuplicateSearchObjectInfo findObjectInfoByType(DuplicateSearchForTransSaleClueInfo dataInfo) {
        // Same guards as above; only the first entry with a matching type is returned, so later
        // entries of that type are never reached.
        if (dataInfo == null
                || dataInfo.getdSObjectInfos() == null
                || dataInfo.getdSObjectInfos().isEmpty()) {
            return null;
        }

        for (DuplicateSearchObjectInfo info : dataInfo.getdSObjectInfos()) {
            if (info.getObjectType() == dataInfo.getObjectType()) {
                return info;
            }
        }
        return null;
    }
}
