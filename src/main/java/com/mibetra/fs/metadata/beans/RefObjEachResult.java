/*
 * Page of reference data: rows M1, offset M2, limit M3, total M4, layouts M6 and describe M7.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

public class RefObjEachResult{
    @JSONField(name = "M1")
    public List<Map<String, Object>> dataList;
    @JSONField(name = "M2")
    public int offset;
    @JSONField(name = "M3")
    public int limit;
    @JSONField(name = "M4")
    public int totalNum;//数据总数
    @JSONField(name = "M6")
    public List<Layout> layout;
    @JSONField(name = "M7")
    public ObjectDescribe objectDescribe;
}
