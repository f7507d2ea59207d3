/*
 * Subclasses fastjson's TypeReference so that the full type
 * WebApiResponse<GetUserFilterMainByTableNameResult>, with its generic argument, is kept for
 * parsing. FilterHelper$1 returns a new instance of it from getTypeReference.
 */
package com.sybefen.plugin.crm.custom_filter;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.custom_filter.beans.GetUserFilterMainByTableNameResult;

class FilterHelper$1$1 extends TypeReference<WebApiResponse<GetUserFilterMainByTableNameResult>> {
    final FilterHelper$1 owner;

    FilterHelper$1$1(final FilterHelper$1 owner) {
        super();
        this.owner = owner;
    }
}
