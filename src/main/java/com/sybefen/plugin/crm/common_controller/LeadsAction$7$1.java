/*
 * Jackson type token preserving WebApiResponse<DealOrCloseSalesClueResult> at runtime;
 * LeadsAction$7.getTypeReference creates a fresh one on every call.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.leads.beans.DealOrCloseSalesClueResult;

class LeadsAction$7$1 extends TypeReference<WebApiResponse<DealOrCloseSalesClueResult>> {

    LeadsAction$7$1(LeadsAction$7 outer) {
        this.outer = outer;
    }

    final LeadsAction$7 outer;
}
