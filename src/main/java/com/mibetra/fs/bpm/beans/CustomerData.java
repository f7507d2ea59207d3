/*
 * Serializable bundle of a record's field values together with the Layout and ObjectDescribe from
 * the metadata package, mapped by fastjson under the plain keys data, layout and describe; MTask
 * carries one as its M11 value.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectDescribe;

import java.io.Serializable;
import java.util.Map;

public class CustomerData implements Serializable{
    /**
     * Field values are kept in an untyped map, so readers must cast each value to the type they
     * expect.
     */
    private Map<String, Object> data;
    private Layout layout;
    private ObjectDescribe describe;

    @JSONField(name = "data")
    public Map<String, Object> getData() {
        return data;
    }
    @JSONField(name = "data")
    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    @JSONField(name = "layout")
    public Layout getLayout() {
        return layout;
    }
    @JSONField(name = "layout")
    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    @JSONField(name = "describe")
    public ObjectDescribe getDescribe() {
        return describe;
    }
    @JSONField(name = "describe")
    public void setDescribe(ObjectDescribe describe) {
        this.describe = describe;
    }
}
