/*
 * Wraps each customer-location action of a remote web API as a static method that packs its
 * arguments into a WebApiParameterList and hands them, with the caller's callback, to
 * WebApiUtils.postAsync. All eight methods post to the same service path and differ only in the
 * action name and the arguments they send. No state is kept between calls, so this class accepts
 * any call order. Arguments go under positional keys M1 and M2, so swapping two String arguments
 * still compiles but sends the wrong values. Each callback's generic parameter names the bean the
 * response is read into.
 */
package com.sybefen.plugin.crm.multiaddress.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.multiaddress.beans.AddCustomerLocationResult;
import com.sybefen.plugin.crm.multiaddress.beans.GetCustomerLocationByIDResult;
import com.sybefen.plugin.crm.multiaddress.beans.GetCustomerLocationListResult;
import com.sybefen.plugin.crm.multiaddress.beans.GetDefaultOrMainLocationResult;
import com.sybefen.plugin.crm.multiaddress.beans.LocationInfoRequest;
import com.sybefen.plugin.crm.multiaddress.beans.ModifyCustomerLocationResult;

public class CustomerLocationService {
    /**
     * Sends the whole request bean under key M1, and the bean's own JSONField names shape its
     * fields inside it; the response is read into AddCustomerLocationResult, whose only field is a
     * location ID.
     */
    public static void addCustomerLocation(LocationInfoRequest locationInfo, WebApiExecutionCallback<AddCustomerLocationResult> webApiExecutionCallback) {
        WebApiParameterList webApiParameterList = WebApiParameterList.create().with("M1", locationInfo);
        WebApiUtils.postAsync("FHE/EM1ACRM/CustomerLocation", "AddCustomerLocation", webApiParameterList, webApiExecutionCallback);

    }

    /**
     * The location ID goes first as M1 and the new data as M2, the reverse of addCustomerLocation,
     * where the bean itself is M1.
     */
    public static void modifyCustomerLocation(String locationID, LocationInfoRequest locationInfo, WebApiExecutionCallback<ModifyCustomerLocationResult> webApiExecutionCallback) {
        WebApiParameterList webApiParameterList = WebApiParameterList.create().with("M1", locationID).with("M2", locationInfo);
        WebApiUtils.postAsync("FHE/EM1ACRM/CustomerLocation", "ModifyCustomerLocation", webApiParameterList, webApiExecutionCallback);

    }

    /**
     * dataID is M1 and locationID is M2, the same shape as setToMainAddress and
     * setToReceiverAddress; the callback is typed Object, so no result bean is bound.
     */
    public static void deleteCustomerLocation(String dataID, String locationID, WebApiExecutionCallback<Object> webApiExecutionCallback) {
        WebApiParameterList webApiParameterList = WebApiParameterList.create().with("M1", dataID).with("M2", locationID);
        WebApiUtils.postAsync("FHE/EM1ACRM/CustomerLocation", "DeleteCustomerLocation", webApiParameterList, webApiExecutionCallback);

    }

    public static void getCustomerLocationList(String dataID, WebApiExecutionCallback<GetCustomerLocationListResult> webApiExecutionCallback) {
        WebApiParameterList webApiParameterList = WebApiParameterList.create().with("M1", dataID);
        WebApiUtils.postAsync("FHE/EM1ACRM/CustomerLocation", "GetCustomerLocationList", webApiParameterList, webApiExecutionCallback);

    }

    /**
     * locationType is sent as a plain int under M2 with no range check in this class.
     */
    public static void getDefaultOrMainLocation(String dataID, int locationType, WebApiExecutionCallback<GetDefaultOrMainLocationResult> webApiExecutionCallback) {
        WebApiParameterList webApiParameterList = WebApiParameterList.create().with("M1", dataID).with("M2", locationType);
        WebApiUtils.postAsync("FHE/EM1ACRM/CustomerLocation", "GetDefaultOrMainLocation", webApiParameterList, webApiExecutionCallback);

    }

    public static void getCustomerLocationByID(String locationID, WebApiExecutionCallback<GetCustomerLocationByIDResult> webApiExecutionCallback) {
        WebApiParameterList webApiParameterList = WebApiParameterList.create().with("M1", locationID);
        WebApiUtils.postAsync("FHE/EM1ACRM/CustomerLocation", "GetCustomerLocationByID", webApiParameterList, webApiExecutionCallback);
    }

    public static void setToMainAddress(String dataID, String locationID, WebApiExecutionCallback<Object> webApiExecutionCallback) {
        WebApiParameterList webApiParameterList = WebApiParameterList.create().with("M1", dataID).with("M2", locationID);
        WebApiUtils.postAsync("FHE/EM1ACRM/CustomerLocation", "SetToMainAddress", webApiParameterList, webApiExecutionCallback);
    }

    public static void setToReceiverAddress(String dataID, String locationID, WebApiExecutionCallback<Object> webApiExecutionCallback) {
        WebApiParameterList webApiParameterList = WebApiParameterList.create().with("M1", dataID).with("M2", locationID);
        WebApiUtils.postAsync("FHE/EM1ACRM/CustomerLocation", "SetToReceiverAddress", webApiParameterList, webApiExecutionCallback);
    }

}
