/*
 * Holds the edit-customer reply, mapping "UpdateResult" to isUpdateSuccess and "IsDuplicate" to
 * isDuplicate. Both are primitive booleans, so they stay false when the reply omits them.
 */
package com.sybefen.plugin.crm.metadata.customer.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UpdateCustomerResult implements Serializable {
    private static final long serialVersionUID = 7760628952617106112L;

    private boolean isUpdateSuccess;
    private boolean isDuplicate;

    @JSONField(name = "UpdateResult")
    public boolean isUpdateSuccess() {
        return isUpdateSuccess;
    }

    @JSONField(name = "UpdateResult")
    public void setUpdateSuccess(boolean updateSuccess) {
        isUpdateSuccess = updateSuccess;
    }

    @JSONField(name = "IsDuplicate")
    public boolean isDuplicate() {
        return isDuplicate;
    }

    @JSONField(name = "IsDuplicate")
    public void setisDuplicate(boolean repeat) {
        this.isDuplicate = repeat;
    }
}
