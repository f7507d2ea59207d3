/*
 * Holds a reply whose only content is a list of user-defined field definitions under key M1, built
 * by fastjson through the @JSONCreator constructor.
 */
package com.sybefen.plugin.crm.customer.saleaction.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

public class MoveNextSaleActionStageResult implements Serializable {
    
    @JSONField(name = "M1")
    public List<UserDefinedFieldInfo> mUserDefinedFields;

    /**
     * Leaves the list null.
     */
    public MoveNextSaleActionStageResult() {

    }

    @JSONCreator
    public MoveNextSaleActionStageResult(@JSONField(name = "M1") List<UserDefinedFieldInfo> mUserDefinedFields) {
        this.mUserDefinedFields = mUserDefinedFields;
    }

}
