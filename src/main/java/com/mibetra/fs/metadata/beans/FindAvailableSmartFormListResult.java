/*
 * Carries a list of SmartFormListItemInfo items, which fastjson maps to the JSON key formList
 * through the annotated getter and setter.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * @Description 封装智能表单列表数据
 */
public class FindAvailableSmartFormListResult {
    /**
     * Null until it is set; a response without formList leaves it null rather than an empty list.
     */
    private List<SmartFormListItemInfo> smartFormListItemInfoList;

    @JSONField(name = "formList")
    public List<SmartFormListItemInfo> getSmartFormListItemInfoList() {
        return smartFormListItemInfoList;
    }

    @JSONField(name = "formList")
    public void setSmartFormListItemInfoList(List<SmartFormListItemInfo> smartFormListItemInfoList) {
        this.smartFormListItemInfoList = smartFormListItemInfoList;
    }
}
