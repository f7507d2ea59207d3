/*
 * Wraps the data part of a search response; fastjson reads and writes the single result object
 * under the JSON key "M3" rather than "objData".
 */
package com.mibetra.fs.metadata.list.beans.search_query;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * data 的结构
 */
public class FindBySearchQueryResult {

    private SearchQueryResultObjData objData;

    @JSONField(name = "M3")
    public SearchQueryResultObjData getObjData() {
        return objData;
    }

    @JSONField(name = "M3")
    public void setObjData(SearchQueryResultObjData objData) {
        this.objData = objData;
    }

}
