/*
 * Describes a position in a sales process: current stage number and text, end stage, action name,
 * trade rule description, stage type and a completion flag, stored under JSON keys M1 to M7.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SaleProcessContentInfo implements Serializable {
    @JSONField(name = "M1")
    public int mCurrentStage;//当前阶段
    @JSONField(name = "M2")
    public String mCurrentStageInfo;
    @JSONField(name = "M3")
    public int mEndStage;
    @JSONField(name = "M4")
    public String mSaleActionName;
    @JSONField(name = "M5")
    public String mTradeRuleDesc;
    @JSONField(name = "M6")
    public int mSaleStageType;
    /**
     * Kept as an int rather than a boolean; nothing in this class limits it to 0 and 1.
     */
    @JSONField(name = "M7")
    public int mIsComplete;

    /**
     * fastjson binds all seven parameters by key name; a parameter annotation must match its
     * field's annotation, or serialization and deserialization would use different keys for the
     * same value.
     */
    @JSONCreator
    public SaleProcessContentInfo(@JSONField(name = "M1") int iCurrentStage, @JSONField(name = "M2") String iCurrentStageInfo, @JSONField(name = "M3") int iEndStage, @JSONField(name = "M4") String iSaleActionName, @JSONField(name = "M5") String iTradeRuleDesc, @JSONField(name = "M6") int iSaleStageType, @JSONField(name = "M7") int iIsComplete) {
        mCurrentStage = iCurrentStage;
        mCurrentStageInfo = iCurrentStageInfo;
        mEndStage = iEndStage;
        mSaleActionName = iSaleActionName;
        mTradeRuleDesc = iTradeRuleDesc;
        mSaleStageType = iSaleStageType;
        mIsComplete = iIsComplete;
    }

    public SaleProcessContentInfo() {
    }
}
