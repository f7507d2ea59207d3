/*
 * Carries a list of LogInfo entries under JSON key M1 and a count under M2, both bound through
 * getter and setter pairs.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetLogListForMobileResult implements Serializable{
    private List<LogInfo> modifyLogList;
    private int totalCount;

    @JSONField(name = "M1")
    public List<LogInfo> getModifyLogList() {
        return modifyLogList;
    }

    @JSONField(name = "M1")
    public void setModifyLogList(List<LogInfo> modifyLogList) {
        this.modifyLogList = modifyLogList;
    }

    /**
     * totalCount is set independently of the list, so it need not equal modifyLogList.size(); it
     * is 0 when M2 is absent.
     */
    @JSONField(name = "M2")
    public int getTotalCount() {
        return totalCount;
    }

    @JSONField(name = "M2")
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
