/*
 * Response of BusinessService.queryCustomers. The M1 array becomes the results list, which stays
 * null when the response has no M1.
 */
package com.sybefen.plugin.crm.business_query.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCustomerByBusinessQueryResult implements Serializable {
    private List<BusinessQueryInfo> results;

    @JSONField(name = "M1")
    public List<BusinessQueryInfo> getResults() {
        return results;
    }

    @JSONField(name = "M1")
    public void setResults(List<BusinessQueryInfo> results) {
        this.results = results;
    }

}
