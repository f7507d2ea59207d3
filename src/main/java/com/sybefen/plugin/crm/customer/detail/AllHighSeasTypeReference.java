/*
 * Jackson type token for WebApiResponse<GetAllHighSeasListResult>, so the generic response type is
 * still known after erasure when parsing.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.GetAllHighSeasListResult;

class AllHighSeasTypeReference extends TypeReference<WebApiResponse<GetAllHighSeasListResult>> {

}
