/*
 * Plain holder of a filter result's name, FilterInfo list and untyped value.
 */
package com.mibetra.fs.metadata.list.filter.bean;

import com.mibetra.fs.metadata.beans.fields.FilterInfo;

import java.util.List;

/**
 * 功能：筛选的后台模型返回结果
 */

public class FilterModelResult {
    public String           name;
    public List<FilterInfo> filterInfos;
    public Object           value;
}
