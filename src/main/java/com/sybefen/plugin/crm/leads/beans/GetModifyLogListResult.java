/*
 * Result of listing modification logs: the log entries under M1 and a total count under M2, filled
 * through the annotated constructor.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetModifyLogListResult {
    /**
     * Has no key annotation and is not set by either constructor, so it keeps its null default
     * unless assigned directly.
     */
    public String remark;
    @JSONField(name = "M1")
    public List<ModifyLogInfo> modifyLogList;
    @JSONField(name = "M2")
    public int totalCount;

    public GetModifyLogListResult() {

    }

    @JSONCreator
    public GetModifyLogListResult(
            @JSONField(name = "M1") List<ModifyLogInfo> m1,
            @JSONField(name = "M2") int m2
    ) {
        modifyLogList = m1;
        totalCount = m2;
    }

}
