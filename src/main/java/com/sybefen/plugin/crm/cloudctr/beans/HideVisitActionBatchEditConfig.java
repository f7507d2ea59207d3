/*
 * JSON bean for the batch-edit hide switch. fastjson maps the IsHideVisitActionBatchEdit field
 * onto isHide through the annotated accessors.
 */
package com.sybefen.plugin.crm.cloudctr.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HideVisitActionBatchEditConfig implements Serializable {
    private boolean isHide;

    @JSONField(name = "IsHideVisitActionBatchEdit")
    public boolean isHide() {
        return isHide;
    }

    @JSONField(name = "IsHideVisitActionBatchEdit")
    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }
}
