/*
 * Holds one page of search results: rows as maps from field name to value under the JSON key
 * "data", plus a total count.
 */
package com.mibetra.fs.metadata.list.beans.search_query;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

public class SearchQueryResultObjData {

    private List<Map<String, Object>> objectDatas;

    /**
     * totalNumber comes from its own JSON key rather than from the size of objectDatas, and reads
     * 0 when the key is missing.
     */
    private int totalNumber;

    @JSONField(name = "data")
    public List<Map<String, Object>> getObjectDatas() {
        return objectDatas;
    }

    @JSONField(name = "data")
    public void setObjectDatas(List<Map<String, Object>> objectDatas) {
        this.objectDatas = objectDatas;
    }

    @JSONField(name = "totalNumber")
    public int getTotalNumber() {
        return totalNumber;
    }

    @JSONField(name = "totalNumber")
    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

}
