/*
 * Jackson type token keeping WebApiResponse<MoveSalesClueToOtherPoolResult> intact at runtime;
 * LeadsAction$5.getTypeReference builds a new one on each call, passing itself as outer.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.leads.beans.MoveSalesClueToOtherPoolResult;

class LeadsAction$5$1 extends TypeReference<WebApiResponse<MoveSalesClueToOtherPoolResult>> {

    LeadsAction$5$1(LeadsAction$5 outer) {
        this.outer = outer;
    }

    final LeadsAction$5 outer;
}
