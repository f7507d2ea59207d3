/*
 * Jackson type token for WebApiResponse<GetHighSeasMemberIDListResult>, returned by
 * HighSeasMemberIdCallback.getTypeReference for parsing.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.GetHighSeasMemberIDListResult;

class HighSeasMemberIdTypeReference extends TypeReference<WebApiResponse<GetHighSeasMemberIDListResult>> {

}
