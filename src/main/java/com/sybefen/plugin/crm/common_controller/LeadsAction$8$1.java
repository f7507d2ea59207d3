/*
 * Jackson type token preserving WebApiResponse<DealOrCloseSalesClueResult>, the same response type
 * as the deal path; LeadsAction$8.getTypeReference creates one on each call.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.leads.beans.DealOrCloseSalesClueResult;

class LeadsAction$8$1 extends TypeReference<WebApiResponse<DealOrCloseSalesClueResult>> {

    LeadsAction$8$1(LeadsAction$8 outer) {
        this.outer = outer;
    }

    final LeadsAction$8 outer;
}
