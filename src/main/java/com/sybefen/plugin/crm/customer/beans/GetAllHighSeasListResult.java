/*
 * Wraps the list of HighSeasInfo entries returned under fastjson key M1. The creator stores the
 * parsed list reference as is, so a missing key leaves mHighSeasList null rather than empty.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetAllHighSeasListResult implements Serializable {

    @JSONField(name = "M1")
    public List<HighSeasInfo> mHighSeasList;

    public GetAllHighSeasListResult() {
    }

    @JSONCreator
    public GetAllHighSeasListResult(@JSONField(name = "M1") List<HighSeasInfo> highSeasList) {
        mHighSeasList = highSeasList;
    }
}
