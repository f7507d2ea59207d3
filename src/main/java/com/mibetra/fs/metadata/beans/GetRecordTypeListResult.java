/*
 * Holds a list of RecordType entries read from key M8.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetRecordTypeListResult {
    @JSONField(name = "M8")
    public List<RecordType> recordTypeList;
}
