/*
 * Captures the full generic type WebApiResponse of GetEnumByNamesResult as a fastjson
 * TypeReference, so the reply can be parsed with its parameterized type.
 */
package com.sybefen.plugin.crm.custom_field;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.custom_field.beans.GetEnumByNamesResult;

class CascadeDataHelper$1$1 extends TypeReference<WebApiResponse<GetEnumByNamesResult>> {
	final CascadeDataHelper$1 outer;
	
	CascadeDataHelper$1$1(CascadeDataHelper$1 outer) {
		super();
		this.outer = outer;
	}
}
