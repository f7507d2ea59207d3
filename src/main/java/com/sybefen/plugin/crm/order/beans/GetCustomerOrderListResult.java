/*
 * Reply of OrderService.getCustomerOrderList. M1 holds the order cards for the requested page, M2
 * an integer list named lowers, and M3 and M4 two display flags. The @JSONCreator constructor
 * copies values as given, with no defaults. An absent M1 therefore leaves orderCards null rather
 * than empty, and callers should treat that as no cards.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderCardInfo;

import java.io.Serializable;
import java.util.List;

public class GetCustomerOrderListResult implements Serializable {
    @JSONField(name = "M1")
    public List<CustomerOrderCardInfo> orderCards;
    @JSONField(name = "M2")
    public List<Integer> lowers;
    @JSONField(name = "M3")
    public boolean showLowers;
    @JSONField(name = "M4")
    public boolean showObserverCircle;

    @JSONCreator
    public GetCustomerOrderListResult(@JSONField(name = "M1") List<CustomerOrderCardInfo> orderCards,
                                      @JSONField(name = "M2") List<Integer> lowers,
                                      @JSONField(name = "M3") boolean showLowers,
                                      @JSONField(name = "M4") boolean showObserverCircle) {
        this.orderCards = orderCards;
        this.lowers = lowers;
        this.showLowers = showLowers;
        this.showObserverCircle = showObserverCircle;
    }

    public GetCustomerOrderListResult() {

    }
}
