/*
 * Reports two duplicate flags for a clue transformation; each flag is private and exposed through
 * a getter and setter that share one JSON key, M1 or M2, so the key does not depend on the
 * accessor names.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class TransformationSaleClueResult {

    private boolean isDuplicate;  //客户是否重复
    private boolean isOppDuplicateFlag;  //商机是否重复

    @JSONField(name = "M1")
    public boolean getIsDuplicate() {
        return isDuplicate;
    }

    @JSONField(name = "M1")
    public void setIsDuplicate(boolean isDuplicate) {
        this.isDuplicate = isDuplicate;
    }

    @JSONField(name = "M2")
    public boolean isOppDuplicate() {
        return isOppDuplicateFlag;
    }

    @JSONField(name = "M2")
    public void setOppDuplicate(boolean oppDuplicate) {
        isOppDuplicateFlag = oppDuplicate;
    }

}
