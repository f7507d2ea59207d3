/*
 * Describes one sale stage in brief under keys M1 to M12. It holds the id, name, description,
 * order, the owning process id, reminder, confirmation and overtime flags, a status, rule strings,
 * a contact tip flag and a contact count. AddSaleActionStageResult holds one under M1.
 */
package com.sybefen.plugin.crm.customer.saleaction.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization uses one computed from the class shape,
 * and any field change alters it.
 */
public class SaleActionStageSimpleInfo implements Serializable {

    @JSONField(name = "M1")
    public String mSaleActionStageID;

    @JSONField(name = "M2")
    public String mName;

    @JSONField(name = "M3")
    public String mDescription;

    @JSONField(name = "M4")
    public int mStageOrder;

    @JSONField(name = "M5")
    public String mSaleActionID;

    @JSONField(name = "M6")
    public boolean mIsTimeoutRemind;

    @JSONField(name = "M7")
    public boolean mIsLeaderConfirm;

    @JSONField(name = "M8")
    public boolean mIsOverTime;

    @JSONField(name = "M9")
    public int mStatus;

    /**
     * Nothing here replaces a null M10 with an empty list.
     */
    @JSONField(name = "M10")
    public List<String> mStageRules;

    @JSONField(name = "M11")
    public boolean mIsShowTipByContact;

    @JSONField(name = "M12")
    public int mContactCount;


    public SaleActionStageSimpleInfo() {
    }

    /**
     * Parameters drop the m prefix of the fields they fill, but each is bound by its M key.
     * Renaming a parameter is harmless; changing a key breaks the mapping.
     */
    @JSONCreator
    public SaleActionStageSimpleInfo(@JSONField(name = "M1") String saleActionStageID,
                                     @JSONField(name = "M2") String name, @JSONField(name = "M3") String description,
                                     @JSONField(name = "M4") int stageOrder,
                                     @JSONField(name = "M5") String saleActionID,
                                     @JSONField(name = "M6") boolean isTimeoutRemind,
                                     @JSONField(name = "M7") boolean isLeaderConfirm,
                                     @JSONField(name = "M8") boolean isOverTime, @JSONField(name = "M9") int status,
                                     @JSONField(name = "M10") List<String> stageRules,
                                     @JSONField(name = "M11") boolean isShowTipByContact,
                                     @JSONField(name = "M12") int contactCount) {
        mSaleActionStageID = saleActionStageID;
        mName = name;
        mDescription = description;
        mStageOrder = stageOrder;
        mSaleActionID = saleActionID;
        mIsTimeoutRemind = isTimeoutRemind;
        mIsLeaderConfirm = isLeaderConfirm;
        mIsOverTime = isOverTime;
        mStatus = status;
        mStageRules = stageRules;
        mIsShowTipByContact = isShowTipByContact;
        mContactCount = contactCount;
    }

}
