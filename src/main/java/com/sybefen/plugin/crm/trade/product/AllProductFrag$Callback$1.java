/*
 * Captures the full generic response type, a response wrapping a list of products, so the Jackson
 * parser can deserialize into it.
 */
package com.sybefen.plugin.crm.trade.product;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.trade.product.beans.ProductInfo;

import java.util.List;

class AllProductFrag$Callback$1 extends TypeReference<WebApiResponse<List<ProductInfo>>>
{
}
