/*
 * Bean read from and written to JSON with fastjson, holding a list of related-object records
 * together with their object description, privileges and paging values. Each getter and setter
 * pair carries the same JSONField name, so the JSON keys differ from the field names in several
 * places, such as "data" for the record list and "describe" for the description.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RefTabObject implements Serializable {
    /**
     * Kept as a String, unlike limit and offset, so the JSON value is not read as a number here.
     */
    private String total;
    private String apiName;
    /**
     * These primitive ints stay 0 when their keys are absent from the JSON.
     */
    private int limit;
    private int offset;
    private String relatedListName;
    private List<Privilege> privileges;
    private List<RefObjectData> refObjectDatas;
    private ObjectDescribe objectDescribe;

    @JSONField(name = "total")
    public String getTotal() {
        return total;
    }

    @JSONField(name = "total")
    public void setTotal(String total) {
        this.total = total;
    }

    @JSONField(name = "api_name")
    public String getApiName() {
        return apiName;
    }

    @JSONField(name = "api_name")
    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    /**
     * The records are exposed under the key "data" rather than a name derived from the field.
     */
    @JSONField(name = "data")
    public List<RefObjectData> getRefObjectDatas() {
        return refObjectDatas;
    }

    @JSONField(name = "data")
    public void setRefObjectDatas(List<RefObjectData> refObjectDatas) {
        this.refObjectDatas = refObjectDatas;
    }

    @JSONField(name = "describe")
    public ObjectDescribe getObjectDescribe() {
        return objectDescribe;
    }

    @JSONField(name = "describe")
    public void setObjectDescribe(ObjectDescribe objectDescribes) {
        this.objectDescribe = objectDescribes;
    }

    @JSONField(name = "limit")
    public int getLimit() {
        return limit;
    }

    @JSONField(name = "limit")
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @JSONField(name = "offset")
    public int getOffset() {
        return offset;
    }

    @JSONField(name = "offset")
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The singular key "privilege" holds the whole list.
     */
    @JSONField(name = "privilege")
    public List<Privilege> getPrivileges() {
        return privileges;
    }

    @JSONField(name = "privilege")
    public void setPrivileges(List<Privilege> privileges) {
        this.privileges = privileges;
    }

    @JSONField(name = "related_list_name")
    public void setRelatedListName(String relatedListName) {
        this.relatedListName = relatedListName;
    }

    @JSONField(name = "related_list_name")
    public String getRelatedListName() {
        return relatedListName;
    }
}
