/*
 * Serializable bean holding two Layouts and a record type string, each bound to its snake-case
 * JSON key.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MultiLayout implements Serializable {
    @JSONField(name = "detail_layout")
    public Layout detail_layout;
    @JSONField(name = "list_layout")
    public Layout list_layout;

    /**
     * The getters only return fields: getDetailModifyLayout returns detail_layout,
     * getDetailListLayout returns list_layout and getRecordType returns record_type.
     */
    public Layout getDetailModifyLayout(){
        return detail_layout;
    }
    public Layout getDetailListLayout(){
        return list_layout;
    }

    @JSONField(name = "record_type")
    public String record_type;

    public String getRecordType(){
        return record_type;
    }
}
