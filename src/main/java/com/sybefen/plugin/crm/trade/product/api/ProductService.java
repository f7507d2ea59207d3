/*
 * Builds parameter lists for three product queries and posts each one asynchronously under the
 * same service prefix to its own Product/ endpoint, passing the caller's callback straight
 * through. Parameters are keyed M1 to M4, and what each key carries differs from call to call.
 */
package com.sybefen.plugin.crm.trade.product.api;

import android.text.TextUtils;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.trade.product.beans.GetProductByIDResult;
import com.sybefen.plugin.crm.trade.product.beans.GetProductListResult;
import com.sybefen.plugin.crm.trade.product.beans.GetSimpleProductListResult;

import java.util.List;

public class ProductService {
    public static void getSimpleProductList(int pageNum,String searchText,int depth,long parent,final WebApiExecutionCallback<GetSimpleProductListResult> executionCallback ){
        WebApiParameterList arg = WebApiParameterList.create();
        // The search text is sent as M1 only when non-empty, while depth, parent and page number
        // are always sent.
        if(!TextUtils.isEmpty(searchText)) {
            arg.with("M1", searchText);
        }
        arg.with("M2",depth)
                .with("M3",parent)
                .with("M4",pageNum);

        WebApiUtils.postAsync("FHE/EM1ACRM", "Product/GetSimpleProductList", arg, executionCallback);
    }

    public static void getProductById(String id,final WebApiExecutionCallback<GetProductByIDResult> executionCallback){
        WebApiParameterList arg = WebApiParameterList.create();
        // The id is sent as M1 without any check.
        arg.with("M1",id);
        WebApiUtils.postAsync("FHE/EM1ACRM", "Product/GetProductByID", arg, executionCallback);
    }

    public static void getProductList(String keySearch, long parentId, int pageNum, List<FilterConditionInfo> filters, final WebApiExecutionCallback<GetProductListResult> executionCallback){
        WebApiParameterList arg = WebApiParameterList.create();
        // Unlike getSimpleProductList, keySearch goes into M1 without an emptiness check. Filters
        // are added as M4 only when non-null.
        arg.with("M1",keySearch) //搜索条件
                .with("M2",parentId)
                .with("M3",pageNum);
        if (filters != null){
            arg.with("M4", filters); // 筛选条件
        }
        WebApiUtils.postAsync("FHE/EM1ACRM", "Product/GetProductList", arg, executionCallback);
    }
}
