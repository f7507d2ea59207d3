/*
 * One sort key for a search: a field name plus its direction.
 */
package com.mibetra.fs.metadata.list.beans.search_query;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchQueryOrder implements Serializable {

    private boolean isAscending;

    private String field;

    /**
     * The flag travels under the JSON key "ascending", not "isAscending"; as a primitive it reads
     * false, so descending, when the key is absent.
     */
    @JSONField(name = "ascending")
    public boolean getIsAscending() {
        return isAscending;
    }

    @JSONField(name = "ascending")
    public void setIsAscending(boolean isAscending) {
        this.isAscending = isAscending;
    }

    @JSONField(name = "field")
    public String getField() {
        return field;
    }

    @JSONField(name = "field")
    public void setField(String field) {
        this.field = field;
    }
}
