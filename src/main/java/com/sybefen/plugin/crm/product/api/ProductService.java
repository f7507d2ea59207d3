/*
 * Static wrappers that each build a WebApiParameterList and post it asynchronously to the
 * FHE/EM1ACRM endpoint, with a different action path for each request. Results reach the caller
 * only through the given callback. Parameters are keyed M1, M2 and so on by position.
 */
package com.sybefen.plugin.crm.product.api;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.product.beans.GetAllProductCategoryResult;
import com.sybefen.plugin.crm.product.beans.GetProductByIDResult;
import com.sybefen.plugin.crm.product.beans.GetProductListResult;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class ProductService {

    public static void getProductById(String productId, WebApiExecutionCallback<GetProductByIDResult> callback){
        WebApiParameterList parameterList = WebApiParameterList.create();
        // The product id is the only parameter.
        parameterList.with("M1", productId);
        WebApiUtils.postAsync("FHE/EM1ACRM", "Product/GetProductByID", parameterList, callback);
    }

    public static void getProductList(CommonQueryInfo commonQueryInfo, long productLineID, String qureyKey, List<ProductEnumDetailInfo> mFilterProductCategoryInfos,
                                      WebApiExecutionCallback<GetProductListResult> getProductListResultWebApiExecutionCallback) {
        WebApiParameterList params = WebApiParameterList.create();
        // M3 is always the fixed value 20, and a null query key is sent as an empty string.
        params.with("M1", commonQueryInfo).with("M2",productLineID).with("M3",20);
        params.with("M4", qureyKey ==null ? "":qureyKey);
        // M5 is added only for a non-empty filter list and holds each category's mItemcode in list
        // order; with no filter the key is left out entirely.
        if(mFilterProductCategoryInfos!=null&& mFilterProductCategoryInfos.size()>0){
            List<String> code=new ArrayList<String>();
            for(ProductEnumDetailInfo info:mFilterProductCategoryInfos){
                code.add(info.mItemcode);
            }
            params.with("M5",code);
        }
        WebApiUtils.postAsync("FHE/EM1ACRM", "Product/GetProductList", params, getProductListResultWebApiExecutionCallback);
    }


    public static void getAllProductCategory(WebApiExecutionCallback<GetAllProductCategoryResult> getAllDepartmentResultWebApiExecutionCallback) {
        WebApiParameterList params = WebApiParameterList.create();
        // Posts an empty parameter list.
        WebApiUtils.postAsync("FHE/EM1ACRM", "ProductCategory/GetAllProductCategory", params, getAllDepartmentResultWebApiExecutionCallback);
    }

    public static void getProductListByBarcode(int productLineID, long offset, String qureyKey, WebApiExecutionCallback<GetProductListResult> getProductListResultWebApiExecutionCallback){
        WebApiParameterList params = WebApiParameterList.create();
        // Unlike getProductList, the query key is passed through as given even when null, and the
        // product line id is an int.
        params.with("M1", productLineID).with("M2", offset).with("M3", qureyKey);
        WebApiUtils.postAsync("FHE/EM1ACRM", "Product/GetProductListByBarcode", params, getProductListResultWebApiExecutionCallback);
    }
}
