/*
 * Holds a list of return orders under "M1", a list of integers under "M2" and two boolean flags
 * under "M3" and "M4", each copied unchanged by the fastjson constructor.
 */
package com.sybefen.plugin.crm.returnorder.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;

import java.util.List;

public class GetReturnOrderListResult {

    public GetReturnOrderListResult() {

    }

    @JSONCreator
    public GetReturnOrderListResult(@JSONField(name = "M1") List<ReturnOrderInfo> returnOrderInfos,
                                    @JSONField(name = "M2") List<Integer> lowers,
                                    @JSONField(name = "M3") boolean showLowers,
                                    @JSONField(name = "M4") boolean showObserverCircle) {
        this.returnOrderInfos = returnOrderInfos;
        this.lowers = lowers;
        this.showLowers = showLowers;
        this.showObserverCircle = showObserverCircle;
    }

    @JSONField(name = "M1")
    public List<ReturnOrderInfo> returnOrderInfos;
    /**
     * Stored as received; the constructor does not check lowers against showLowers, so the list
     * can be present while the flag is false.
     */
    @JSONField(name = "M2")
    public List<Integer> lowers;
    @JSONField(name = "M3")
    public boolean showLowers;
    @JSONField(name = "M4")
    public boolean showObserverCircle;
}
