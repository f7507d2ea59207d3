/*
 * Result of fetching a layout by record type, with the Layout under key M5 and the ObjectDescribe
 * under M9 rather than M1.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 根据 recordType 获取某一布局信息的结果
 */

public class FindLayoutByRecordTypeResult {
    @JSONField(name = "M5")
    public Layout layout;

    @JSONField(name = "M9")
    public ObjectDescribe objectDescribe;//处理编辑页编辑到子表的布局。。。。。
}
