/*
 * Request body for a batch calculation, with each public field bound by fastjson to the JSON key
 * in its annotation, so the key objectDataList carries a map rather than a list.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BatchCalculateParam implements Serializable{
    @JSONField(name = "objectDescribeApiName")
    public String objectDescribeApiName;
    @JSONField(name = "objectDataList")
    public Map<String, Map<String, Object>> objectDataMap;
    @JSONField(name = "api_name_list")
    public List<String> fieldApiNameList;
}
