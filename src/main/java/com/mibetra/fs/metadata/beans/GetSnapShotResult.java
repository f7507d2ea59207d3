/*
 * Snapshot result: data map M1, describe M2, layout M3, and canRecover M4, which defaults to
 * false.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class GetSnapShotResult{
    @JSONField(name = "M1")
    public Map<String, Object> objectData;

    @JSONField(name = "M2")
    public ObjectDescribe objectDescribe;

    @JSONField(name = "M3")
    public Layout layout;

    @JSONField(name="M4")
    public boolean canRecover;
}
