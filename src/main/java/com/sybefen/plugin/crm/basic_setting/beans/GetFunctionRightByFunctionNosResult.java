/*
 * Receives function rights from JSON key M1 and, at construction, converts each into an
 * AllAuthData kept alongside the raw list.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;

import java.util.ArrayList;
import java.util.List;

public class GetFunctionRightByFunctionNosResult {

    @JSONField(name = "M1")
    public List<CrmFunctionRightInfo> functionRights;
    /**
     * Excluded from JSON in both directions; it holds only the view derived by the constructor
     * below.
     */
    public @JSONField(deserialize = false, serialize = false)
    List<AllAuthData> mAuthList;

    public GetFunctionRightByFunctionNosResult() {
    }

    @JSONCreator
    public GetFunctionRightByFunctionNosResult(@JSONField(name = "M1") List<CrmFunctionRightInfo> rights) {
        functionRights = rights;
        // Created before the size check, so a null or empty input yields an empty list; only the
        // no-argument constructor leaves it null.
        mAuthList = new ArrayList<>();
        if (rights != null && rights.size() > 0) {
            for (CrmFunctionRightInfo item : rights) {
                // Conversion keeps input order, so mAuthList.get(i) corresponds to
                // functionRights.get(i).
                AllAuthData authData = AllAuthData.transAuthData(item);
                mAuthList.add(authData);
            }
        }
    }
}
