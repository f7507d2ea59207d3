/*
 * Wraps the reminder records found under key M1; fastjson builds it through the annotated
 * constructor, while the no-arg constructor leaves the list null.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetRemindRecordListResult {
    @JSONField(name = "M1")
    public List<RemindRecordInfo> remindRecords;

    public GetRemindRecordListResult() {
    }

    @JSONCreator
    public GetRemindRecordListResult(@JSONField(name = "M1") List<RemindRecordInfo> remindRecords) {
        this.remindRecords = remindRecords;
    }
}
