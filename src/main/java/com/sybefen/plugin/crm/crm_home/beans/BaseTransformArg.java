/*
 * Holds the shared filters of a CRM report request (a person or department id and name, its id
 * type, a date range and a report group) and turns them into server parameters or an encoded URL
 * query. The static fill methods populate an instance from an id and a CrmIdType. Subclasses
 * supply the parameter list and the URL layout, and may extend the JSON.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.Shell;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class BaseTransformArg implements Serializable {

    /**
     * Kept out of JSON so fastjson does not treat this getter as a property of the object.
     */
    @JSONField(serialize = false,deserialize = false)
    public abstract WebApiParameterList getBaseWebApiParameterList();

    public abstract String insertParamsToUrl(String url);

    public BaseTransformArg(){
    }

    public void setReportId(String reportId){
        this.reportId=reportId;
    }
    @JSONField(name = "dataId")
    public int dataId;//员工id 可能是部门id或者员工id

    @JSONField(name = "dataName")
    public String dataName;//员工名 可能是部门名或者员工名

    @JSONField(name = "dataType")
    public int dataType;//取 CrmIdType.key
    @JSONField(name = "beginTime")
    public String beginTime;//跟踪时间起始时间
    @JSONField(name = "endTime")
    public String endTime;//结束时间
    //报表分组id
    @JSONField(name = "reportId")
    public String reportId;

    //多个参数只是表面类型，实际是一个id，没有任何区别
    public static void fillBaseTransformArg(BaseTransformArg transformArg, int userIdOrDepId, CrmIdType type) {
        // Passing 0 for both times selects the current-month defaults of the overload below.
        fillBaseTransformArg(transformArg, userIdOrDepId, type, 0, 0);
    }

    //多个参数只是表面类型，实际是一个id，没有任何区别
    public static void fillBaseTransformArg(BaseTransformArg transformArg, int userIdOrDepId, CrmIdType type, long beginTime, long endTime) {
        transformArg.dataId = userIdOrDepId;
        // Only the two department types resolve a department name; every other type is looked up
        // as a user.
        if (type == CrmIdType.SHARED_DEPARTMENT || type == CrmIdType.OWNED_DEPARTMENT) {
            transformArg.dataName = Shell.getOrganizationName(userIdOrDepId);

        } else {
            User user = Shell.getUser(userIdOrDepId);
            // With no user found, dataName keeps its previous value, which is null on a new
            // instance.
            if (user != null) {
                transformArg.dataName = user.getName();
            }
        }

        transformArg.dataType = type.key;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // A zero or negative time means default: day 1 of the current month.
        if (beginTime <= 0) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);//默认初始本月第一天
        } else {
            calendar.setTimeInMillis(beginTime);
        }
        transformArg.beginTime = sdf.format(calendar.getTime());

        // The calendar is reused, so a default end is the last day of the begin month; with no
        // times given in a 30-day month the range runs from day 01 to day 30.
        if (endTime <= 0) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));//默认当月最后一天
        } else {
            calendar.setTimeInMillis(endTime);
        }
        transformArg.endTime = sdf.format(calendar.getTime());
    }

    @JSONField(serialize = false,deserialize = false)
    public String getJsonStringParams() {
        String params = "";
        try {
            // On any encoding failure a warning is logged and the empty string is returned.
            params = URLEncoder.encode(getJSONObject().toJSONString(), "UTF-8");
        } catch (Exception e) {
            CrmLog.w("BaseTransformArg", "getJsonStringParams, " + e.getMessage());
        }
        return params;
    }

    @JSONField(serialize = false,deserialize = false)
    protected JSONObject getJSONObject() {
        // Round-trips through a string to get a mutable JSONObject keyed by the JSONField names,
        // which subclasses can add to.
        String jsonString = JSON.toJSONString(this);
        return JSON.parseObject(jsonString);
    }

    @Override
    public String toString() {
        return "BaseTransformArg{" +
                "dataId=" + dataId +
                ", dataName=" + dataName +
                ", dataType=" + dataType +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", reportId=" + reportId +
                '}';
    }
}
