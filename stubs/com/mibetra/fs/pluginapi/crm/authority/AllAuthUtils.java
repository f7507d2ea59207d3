// Stand-in for the host app's AllAuthUtils: the plug-in's older copy (com.sybefen.plugin.crm.authority.AllAuthUtils) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.authority;

import java.util.List;

/**
 * <p>crm权限工具<p/>
 */
public class AllAuthUtils
{

    /**
     * 判断权限是否存在，true有，false没有
     */
    public static boolean hasAuth(List<AllAuthData> alldata, AllAuthEnum enums)
    {
        if (alldata != null)
        {
            for (AllAuthData value : alldata)
            {
                // Matches on the numeric value. Entries failing goodData are skipped, and a null
                // list means no permission.
                if (value.goodData() && value.mAuthType.value == enums.value)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the list grants the permission (the same test as hasAuth). */
    public static boolean isContainPermission(List<AllAuthData> alldata, AllAuthEnum enums) {
        return hasAuth(alldata, enums);
    }
}
