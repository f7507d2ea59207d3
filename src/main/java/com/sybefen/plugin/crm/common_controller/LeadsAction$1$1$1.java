/*
 * Jackson type token: subclassing TypeReference keeps the full
 * WebApiResponse<BatchBackSalesCluesResult> type at runtime, and LeadsAction$1$1.getTypeReference
 * creates a new one on each call.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.leads.beans.BatchBackSalesCluesResult;

class LeadsAction$1$1$1 extends TypeReference<WebApiResponse<BatchBackSalesCluesResult>> {

    LeadsAction$1$1$1(LeadsAction$1$1 outer) {
        this.outer = outer;
    }

    final LeadsAction$1$1 outer;
}
