/*
 * Response of BusinessService.queryCustomerDetails. The M1 array maps to a list of
 * BusinessQueryDetailInfo rows, which stays null when M1 is absent.
 */
package com.sybefen.plugin.crm.business_query.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCustomerDetailInfoByBusinessQueryResult implements Serializable {
    private List<BusinessQueryDetailInfo> detailInfo;

    @JSONField(name = "M1")
    public List<BusinessQueryDetailInfo> getDetailInfo() {
        return detailInfo;
    }

    @JSONField(name = "M1")
    public void setDetailInfo(List<BusinessQueryDetailInfo> detailInfo) {
        this.detailInfo = detailInfo;
    }
}
