/*
 * Lists the fields a search should return, under the JSON key "includeFields"; the list stays null
 * unless set, even in the empty projection that the SearchQueryParams builder creates.
 */
package com.mibetra.fs.metadata.list.beans.search_query;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SearchQueryDataProjection implements Serializable {

    private List<String> includeFields;

    @JSONField(name = "includeFields")
    public List<String> getIncludeFields() {
        return includeFields;
    }

    @JSONField(name = "includeFields")
    public void setIncludeFields(List<String> includeFields) {
        this.includeFields = includeFields;
    }
}
