/*
 * Response of CheckRepeatService.fetchCheckRepeatFields. The M1 array maps to a list of
 * CheckRepeatArgInfo entries, which stays null when M1 is missing.
 */
package com.sybefen.plugin.crm.checkrepeat.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCheckRepeatArg implements Serializable {
    private List<CheckRepeatArgInfo> fieldInfos;

    @JSONField(name = "M1")
    public List<CheckRepeatArgInfo> getFieldInfos() {
        return fieldInfos;
    }

    @JSONField(name = "M1")
    public void setFieldInfos(List<CheckRepeatArgInfo> fieldInfos) {
        this.fieldInfos = fieldInfos;
    }
}
