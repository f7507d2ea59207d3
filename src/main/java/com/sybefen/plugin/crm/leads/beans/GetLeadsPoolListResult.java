/*
 * Result of listing leads pools: the pool entities under M1 and an APagingInfo page under M2. It
 * is serializable, and the empty constructor leaves both null.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.LeadsPoolEntity;

import java.io.Serializable;
import java.util.List;

public class GetLeadsPoolListResult implements Serializable {
    @JSONField(name = "M1")
    public List<LeadsPoolEntity> LeadsPoolList;
    @JSONField(name = "M2")
    public APagingInfo Page;

    public GetLeadsPoolListResult() {

    }

    @JSONCreator
    public GetLeadsPoolListResult(
            @JSONField(name = "M1") List<LeadsPoolEntity> m1,
            @JSONField(name = "M2") APagingInfo m2
    ) {
        LeadsPoolList = m1;
        Page = m2;
    }

}
