/*
 * Creates and edits sales orders with their product rows, and validates an account against a price
 * book, all through asynchronous `WebApiUtils.postAsync` calls. Each method packs its two inputs
 * into a `WebApiParameterList` under the keys M1 and M2. Each then hands the caller's callback
 * wrapper to the request, so results arrive through the listener rather than as return values.
 * `addOrder` and `editOrder` differ only in the action name and the result type they expect.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.utils;

import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.metadata.customeraccount.beans.ValidateAccountPriceBookResult;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.GetMetaAddOrderResult;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.GetMetaUpdateOrderResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.List;
import java.util.Map;

public class MDOrderProductService {

    private static final String METHOD_ADD = "Add";
    private static final String METHOD_EDIT = "Edit";
    /**
     * M1 carries the first argument and M2 the second in every request built below.
     */
    private static final String M1 = "M1";
    private static final String M2 = "M2";

    public static void addOrder(Map<String, Object> orderMap, Map<String, List<Map<String, Object>>> orderProductsMap, final WebApiExecutionCallbackWrapper<GetMetaAddOrderResult> listener) {
        // A null order returns before any request is made, so the listener is never called for it;
        // a null product map is still posted.
        if (orderMap == null) {
            return;
        }
        WebApiParameterList arg = WebApiParameterList.create().with(M1, orderMap).with(M2, orderProductsMap);
        WebApiUtils.postAsync("FHE/EM1ANCRM/API/v1/object/SalesOrderObj/action", METHOD_ADD, arg, listener);
    }

    public static void editOrder(Map<String, Object> orderMap, Map<String, List<Map<String, Object>>> orderProductsMap, final WebApiExecutionCallbackWrapper<GetMetaUpdateOrderResult> listener) {
        if (orderMap == null) {
            return;
        }
        WebApiParameterList arg = WebApiParameterList.create().with(M1, orderMap).with(M2, orderProductsMap);
        // Same endpoint as `addOrder`; only the action name chooses between creating and editing
        // the order.
        WebApiUtils.postAsync("FHE/EM1ANCRM/API/v1/object/SalesOrderObj/action", METHOD_EDIT, arg, listener);
    }

    public static void validateAccountPriceBook(String accountId, String priceBookId, WebApiExecutionCallbackWrapper<ValidateAccountPriceBookResult> listener) {
        // Neither id is checked, so null or empty values are posted as given.
        WebApiParameterList arg = WebApiParameterList.create().with(M1, accountId).with(M2, priceBookId);
        WebApiUtils.postAsync("FHE/EM1ANCRM/API/v1/object/pricebook/service", "validate_account_pricebook", arg, listener);
    }
}
