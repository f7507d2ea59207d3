/*
 * Builds the parameter set for the sales-brief report. The factories fill the shared fields
 * through fillBaseTransformArg, and the object then yields either a web API parameter list or an
 * H5 URL that carries the parameters as JSON.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.sybefen.fshttp.web.http.WebApiParameterList;

public class SaleReportTransformArg extends BaseTransformArg {

    /**
     * Passes 0 for both beginTime and endTime.
     */
    public static SaleReportTransformArg createDefaultTransformArg(int dataId, CrmIdType dataType){
        return createDefaultTransformArg(dataId,dataType,0,0);
    }

    public static SaleReportTransformArg createDefaultTransformArg(int dataId, CrmIdType dataType, long beginTime, long endTime){
        SaleReportTransformArg transformArg = new SaleReportTransformArg();
        fillBaseTransformArg(transformArg,dataId,dataType,beginTime,endTime);
        return transformArg;
    }

    @Override
    public WebApiParameterList getBaseWebApiParameterList() {

        // Sends id, name, type, begin and end under the fixed keys M1 to M5, which the receiving
        // API reads by key.
        return WebApiParameterList.create()
                .with("M1", dataId)
                .with("M2", dataName)
                .with("M3", dataType)
                .with("M4", beginTime)
                .with("M5", endTime);
    }

    @Override
    public String insertParamsToUrl(String h5Url) {
        // Adds the parameter with "?", so an h5Url that already has a query string would end up
        // with two question marks.
        return h5Url + "?salesBriefParams=" + getJsonStringParams();
    }

    @Override
    public String toString() {
        return "SaleReportTransformArg-"+super.toString();
    }
}
