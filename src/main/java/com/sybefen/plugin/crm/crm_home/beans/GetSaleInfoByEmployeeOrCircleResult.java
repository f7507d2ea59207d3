/*
 * Holds a count (M1), a list of SaleInfoByEmployeeInfo items (M2) and a description string (M3),
 * all decoded by fastjson. The bean only stores these values and derives nothing from them.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetSaleInfoByEmployeeOrCircleResult implements Serializable {
    @JSONField(name = "M1")
    public int mCount;
    @JSONField(name = "M2")
    public List<SaleInfoByEmployeeInfo> mItems;
    @JSONField(name = "M3")
    public String mDescription;

    public GetSaleInfoByEmployeeOrCircleResult() {
    }

    /**
     * The parameter order here is count, list, description. fastjson matches them by M key, not by
     * position.
     */
    @JSONCreator
    public GetSaleInfoByEmployeeOrCircleResult(@JSONField(name = "M1")int count,
                                   @JSONField(name = "M2")List<SaleInfoByEmployeeInfo> saleInfoList,
                                 @JSONField(name = "M3")String description) {
        mCount = count;
        mItems = saleInfoList;
        mDescription = description;
    }
}
