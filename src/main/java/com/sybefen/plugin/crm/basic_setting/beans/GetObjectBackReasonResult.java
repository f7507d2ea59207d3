/*
 * Carries an enable flag under JSON key M1 and a list of EnumDetailInfo items under M2.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.List;

public class GetObjectBackReasonResult {
    boolean isEnable;
    List<EnumDetailInfo> items;

    /**
     * The explicit key fixes the JSON name, so the getIsEnable method name does not affect it; a
     * missing M1 leaves the flag false.
     */
    @JSONField(name = "M1")
    public boolean getIsEnable() {
        return isEnable;
    }

    @JSONField(name = "M1")
    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    @JSONField(name = "M2")
    public List<EnumDetailInfo> getItems() {
        return items;
    }

    @JSONField(name = "M2")
    public void setItems(List<EnumDetailInfo> items) {
        this.items = items;
    }
}
