/*
 * Log list under M1 with totalCount under M2, which is 0 when absent.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetRecordLogsResult{

    @JSONField(name="M1")
    public List<RecordLog> logList;

    @JSONField(name="M2")
    public int totalCount;

}
