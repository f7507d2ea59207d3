/*
 * Response body that carries only the user's filter scenes, under key M1.
 */
package com.sybefen.plugin.crm.filter.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetUserFilterMainByTableNameResult {
    @JSONField(name = "M1")
    public List<FilterMainInfo> FilterMains;
}
