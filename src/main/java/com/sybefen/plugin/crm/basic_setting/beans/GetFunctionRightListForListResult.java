/*
 * Receives function rights from JSON key M1 and derives a parallel AllAuthData list when the
 * annotated constructor runs.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;

import java.util.ArrayList;
import java.util.List;

public class GetFunctionRightListForListResult {

    @JSONField(name = "M1")
    public List<CrmFunctionRightInfo> functionRights;
    /**
     * Never serialized or deserialized; its content comes only from converting functionRights in
     * the constructor.
     */
    public @JSONField(deserialize = false, serialize = false) List<AllAuthData> mAuthList;

    public GetFunctionRightListForListResult() {
    }

    @JSONCreator
    public GetFunctionRightListForListResult(@JSONField(name = "M1") List<CrmFunctionRightInfo> rights) {
        functionRights = rights;
        // Allocated up front so null or empty rights give an empty list, not null.
        mAuthList = new ArrayList<>();
        if (rights != null && rights.size() > 0) {
            for(CrmFunctionRightInfo item:rights){
                // One conversion per right, appended in order, so indexes match between the two
                // lists.
                AllAuthData authData= AllAuthData.transAuthData(item);
                mAuthList.add(authData);
            }
        }
    }
}
