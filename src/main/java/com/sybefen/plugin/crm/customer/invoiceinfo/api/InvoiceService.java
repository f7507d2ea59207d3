/*
 * Wraps each invoice-record operation as an asynchronous POST. Every static method sends one
 * request to the same base path, "FHE/EM1ACRM", with its own action path. Its arguments are packed
 * as positional parameters M1, then M2. The caller's typed callback goes straight to
 * WebApiUtils.postAsync. No state is kept between calls, and each method returns as soon as the
 * request is handed off, so results arrive only through the callback.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.AddInvoiceResult;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.GetDefaultInvoiceResult;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.GetInvoiceByIDResult;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.GetInvoiceListResult;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceRequest;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.ModifyInvoiceResult;

public class InvoiceService {

    /**
     * The whole request bean goes under M1, and its own fields are serialized under their M1..M10
     * keys. The callback expects the new record's ID back.
     */
    public static void addInvoice(InvoiceRequest invoiceRequest, WebApiExecutionCallback<AddInvoiceResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM"
                , "Invoice/AddInvoice", WebApiParameterList.create().with("M1", invoiceRequest), callback);
    }

    /**
     * The order of parameters matters: objectData must be M1 and the request bean M2. Swapping the
     * arguments would put each value under the other key.
     */
    public static void modifyInvoice(String objectData, InvoiceRequest invoiceRequest, WebApiExecutionCallback<ModifyInvoiceResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM"
                , "Invoice/ModifyInvoice", WebApiParameterList.create().with("M1", objectData).with("M2", invoiceRequest), callback);
    }

    /**
     * The record ID goes under M1 and tid under M2. The callback is typed Object, so no result
     * fields are bound.
     */
    public static void deleteInvoice(String invoiceInfoID, String tid, WebApiExecutionCallback<Object> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM"
                , "Invoice/DeleteInvoice", WebApiParameterList.create().with("M1", invoiceInfoID).with("M2", tid), callback);
    }

    /**
     * argData is sent as-is under M1, and the reply fills a list of InvoiceInfo.
     */
    public static void getInvoiceList(String argData, WebApiExecutionCallback<GetInvoiceListResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Invoice/GetInvoiceList", WebApiParameterList.create().with("M1", argData), callback);
    }

    /**
     * Only tid is sent, under M1. The reply holds at most one InvoiceInfo.
     */
    public static void getDefaultInvoice(String tid, WebApiExecutionCallback<GetDefaultInvoiceResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Invoice/GetDefaultInvoice", WebApiParameterList.create().with("M1", tid), callback);
    }

    /**
     * argData is passed through unchanged under M1, and one InvoiceInfo is expected back.
     */
    public static void getInvoiceByID(String argData, WebApiExecutionCallback<GetInvoiceByIDResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Invoice/GetInvoiceByID", WebApiParameterList.create().with("M1", argData), callback);
    }

    /**
     * Same parameter layout as deleteInvoice: record ID under M1, tid under M2.
     */
    public static void setToDefaultInvoice(String invoiceInfoID, String tid, WebApiExecutionCallback<Object> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Invoice/SetToDefaultInvoice", WebApiParameterList.create().with("M1", invoiceInfoID).with("M2", tid), callback);
    }
}
