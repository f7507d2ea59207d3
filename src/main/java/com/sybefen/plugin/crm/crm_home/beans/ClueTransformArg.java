/*
 * Report argument for sales clues that adds a source name to the base filters, sending it as
 * parameter M6 or, in the URL form, inside the JSON query value salesClueParams.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.fshttp.web.http.WebApiParameterList;

public class ClueTransformArg extends BaseTransformArg {

    /**
     * Kept out of the base JSON; getJSONObject below re-adds it under the key sourceName.
     */
    @JSONField(serialize = false)
    public String sourceName;

    public ClueTransformArg(String sourceName) {
        super();
        this.sourceName = sourceName;
    }

    public static ClueTransformArg createDefaultClueTransformArg(int userIdOrDepId, CrmIdType type) {
        // Starts from the all-sources label and the current-month date range.
        ClueTransformArg transformArg = new ClueTransformArg("所有线索来源");
        fillBaseTransformArg(transformArg, userIdOrDepId, type);
        return transformArg;
    }

    @Override
    public WebApiParameterList getBaseWebApiParameterList() {
        return WebApiParameterList.create().with("M1", dataId).with("M2", dataName).with("M3", dataType)
                .with("M4", beginTime).with("M5", endTime)
                .with("M6", sourceName);
    }

    @Override
    public String insertParamsToUrl(String url) {
        // A '?' is always appended, so the given URL is expected to carry no query yet.
        return new StringBuilder(url).append("?salesClueParams=").append(getJsonStringParams()).toString();
    }

    @Override
    protected JSONObject getJSONObject() {
        JSONObject jsonObject = super.getJSONObject();
        if (jsonObject != null) {
            jsonObject.put("sourceName",sourceName);
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "ClueTransformArg-" + super.toString();
    }
}
