/*
 * Exposes a high-seas list as JSON key M1 through a getter and setter rather than a public field,
 * so fastjson decodes it via the default constructor and then setHighSeasList.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetHighSeasByIDsResult {
    private List<HighSeasInfo> highSeasList;

    @JSONField(name = "M1")
    public List<HighSeasInfo> getHighSeasList() {
        return highSeasList;
    }

    @JSONField(name = "M1")
    public void setHighSeasList(List<HighSeasInfo> highSeasList) {
        this.highSeasList = highSeasList;
    }
}
