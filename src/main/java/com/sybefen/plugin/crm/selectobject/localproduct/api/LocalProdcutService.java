/*
 * Sends the two cache-sync web requests, one for the product list and one for product categories.
 * Both post the same two values under the keys "M1" and "M2" to the same service path. Each hands
 * its outcome to a callback typed on the matching cache-result bean.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.selectobject.localproduct.beans.GetProductCategoryForCacheResult;
import com.sybefen.plugin.crm.selectobject.localproduct.beans.GetProductListForCacheResult;

public class LocalProdcutService {


    /**
     * m1 and m2 go out unchanged as the "M1" and "M2" parameters; nothing is checked here.
     */
    public static void loadProductListForCache(int m1, long m2, WebApiExecutionCallback<GetProductListForCacheResult> callback) {
        WebApiUtils.post("FHE/EM1ACRM", "Product/GetProductListForMobileCache",
                WebApiParameterList.create().with("M1", m1)
                        .with("M2", m2),
                callback);
    }

    public static void loadProductCategoryForCache(int m1, long m2, WebApiExecutionCallback<GetProductCategoryForCacheResult> callback) {
        WebApiUtils.post("FHE/EM1ACRM", "ProductCategory/GetProductCategoryForMobileCache",
                WebApiParameterList.create().with("M1", m1)
                        .with("M2", m2),
                callback);
    }

}
