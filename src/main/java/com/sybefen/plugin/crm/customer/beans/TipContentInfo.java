/*
 * Holds two lists of contract tips, those about to expire and those already expired, under JSON
 * keys M1 and M2.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class TipContentInfo implements Serializable {

    @JSONField(name = "M1")
    public List<ContractTipInfo> mContractWillExpireList;
    @JSONField(name = "M2")
    public List<ContractTipInfo> mContractHasExpireList;

    /**
     * Both lists are stored as given with no null check, so a key missing from the JSON leaves its
     * field null rather than an empty list.
     */
    @JSONCreator
    public TipContentInfo(@JSONField(name = "M1") List<ContractTipInfo> iContractWillExpireList, @JSONField(name = "M2") List<ContractTipInfo> iContractHasExpireList) {
        mContractWillExpireList = iContractWillExpireList;
        mContractHasExpireList = iContractHasExpireList;
    }

    public TipContentInfo() {
    }
}
