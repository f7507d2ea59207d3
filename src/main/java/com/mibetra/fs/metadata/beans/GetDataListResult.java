/*
 * Page of row maps (M1) returned with an ObjectDescribe (M7) and a list of Layouts (M6).
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

public class GetDataListResult {
    @JSONField(name = "M1")
    public List<Map<String,Object>> dataList;

    @JSONField(name = "M7")
    public ObjectDescribe objectDescribe;

    @JSONField(name = "M6")
    public List<Layout> layout;
}
