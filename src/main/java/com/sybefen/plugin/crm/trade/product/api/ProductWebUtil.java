/*
 * Wraps two ProductService queries so callers receive a plain List<ProductInfo> instead of the
 * result wrappers. Each call passes an anonymous callback that supplies the response type, takes
 * productList from the result in completed, and hands it to the caller's callback. Failures run
 * the base failure handling first and are then forwarded unchanged. A null result reaches the
 * caller as a null list, and a null caller callback discards both outcomes.
 */
package com.sybefen.plugin.crm.trade.product.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.trade.product.beans.GetProductListResult;
import com.sybefen.plugin.crm.trade.product.beans.GetSimpleProductListResult;
import com.sybefen.plugin.crm.trade.product.beans.ProductInfo;

import java.util.Date;
import java.util.List;

public class ProductWebUtil {
	/**
	 * 获取产品列表
	 */
    public static void getSimpleProductList(int pageNum, String searchText, int depth, long parent, final WebApiExecutionCallback<List<ProductInfo>> callback) {
		ProductService.getSimpleProductList(pageNum, searchText, depth, parent, new WebApiExecutionCallback<GetSimpleProductListResult>() {
            @Override
            public void completed(Date date, GetSimpleProductListResult param) {
                handleResult(date, param);
            }

            @Override
            public TypeReference<WebApiResponse<GetSimpleProductListResult>> getTypeReference() {
                // The empty anonymous subclass keeps the generic type available at runtime, which
                // a plain class literal cannot do.
                return new TypeReference<WebApiResponse<GetSimpleProductListResult>>() {
                };
            }

            @Override
            public Class<GetSimpleProductListResult> getTypeReferenceFHE() {
                return GetSimpleProductListResult.class;
            }

            // Unwraps productList. A null result yields null, which the caller's completed
            // receives as is.
            private void handleResult(Date date, GetSimpleProductListResult result) {
                List<ProductInfo> productInfos = null;
                if (result != null) {
                    productInfos = result.productList;
                }
                if (callback != null) {
                    callback.completed(date, productInfos);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String message) {
                // The base handler runs before forwarding, so whatever default failure handling
                // WebApiExecutionCallback provides still happens.
                super.failed(failureType, httpStatusCode, message);
                if (callback != null) {
                    callback.failed(failureType, httpStatusCode, message);
                }
            }
        });
    }

	/**
	 * 获取产品列表，结果转换为产品信息列表
	 * @param keySearch 搜索条件
	 * @param parentId parent
	 * @param pageNum pageNum
	 * @param filters 筛选条件
	 */
	public static void getProductList(String keySearch, long parentId, int pageNum, List<FilterConditionInfo> filters, final WebApiExecutionCallback<List<ProductInfo>> callback) {
		// Same flow as getSimpleProductList, but keySearch, parentId, pageNum and the optional
		// filters are forwarded to ProductService.getProductList.
		ProductService.getProductList(keySearch, parentId, pageNum, filters, new WebApiExecutionCallback<GetProductListResult>() {

			@Override
			public TypeReference<WebApiResponse<GetProductListResult>> getTypeReference() {
				return new TypeReference<WebApiResponse<GetProductListResult>>() {};
			}

			@Override
			public Class<GetProductListResult> getTypeReferenceFHE() {
				return GetProductListResult.class;
			}

			@Override
			public void completed(Date date, GetProductListResult getProductListResult) {
				handleResult(date, getProductListResult);
			}

			// Hands over the result's own productList rather than a copy, so the caller shares
			// that list with the result object.
			private void handleResult(Date date, GetProductListResult result) {
				List<ProductInfo> productInfos = null;
				if (result != null) {
					productInfos = result.productList;
				}
				if (callback != null) {
					callback.completed(date, productInfos);
				}
			}

			@Override
			public void failed(WebApiFailureType failureType, int httpStatusCode, String message) {
				super.failed(failureType, httpStatusCode, message);
				if (callback != null) {
					callback.failed(failureType, httpStatusCode, message);
				}
			}
		});
	}
}
