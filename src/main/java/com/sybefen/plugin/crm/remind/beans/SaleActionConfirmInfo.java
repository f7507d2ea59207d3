/*
 * Holds one sale stage change awaiting confirmation: the opportunity, its current and target stage
 * with their orders, statuses, lose reason, trade code and customer. Fastjson builds it through
 * the annotated constructor from keys M1 to M15. For the five name texts the constructor also
 * stores a display copy from FieldAuthUtils.getShowStr, so each raw name has a matching show
 * field.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

import java.io.Serializable;

/**
 * 待确认销售阶段信息.
 */
public class SaleActionConfirmInfo implements Serializable {
    //销售阶段记录ID
    @JSONField(name = "M1")
    public String opportunityID;
    //商机名称
    @JSONField(name = "M2")
    public String opportunityName;
    /**
     * Show fields carry no JSONField key; only the annotated constructor fills them, so an
     * instance from the no-arg constructor has them null until set by hand.
     */
    public String mShowOpportunityName;
    //销售阶段ID
    @JSONField(name = "M3")
    public String saleActionStageID;
    //销售阶段名称
    @JSONField(name = "M4")
    public String saleActionStageName;
    public String mShowSaleActionStageName;
    //销售阶段状态
    @JSONField(name = "M5")
    public int status;
    //最后操作时间
    @JSONField(name = "M6")
    public long updateTime;
    //是否阅读
    @JSONField(name = "M7")
    public boolean isUnRead;
    //商机状态
    @JSONField(name = "M8")
    public int opportunityStatus;
    @JSONField(name = "M9")
    public String targetSaleActionStageName;
    public String mShowTargetSaleActionStageName;

    @JSONField(name = "M10")
    public String loseTypeName;
    public String mShowLoseTypeName;

    @JSONField(name = "M11")
    public String tradeCode;

    /**
     * Current and target stage orders arrive as plain ints from M12 and M13; nothing here compares
     * them.
     */
    @JSONField(name = "M12")
    public int saleStageOrder;
    @JSONField(name = "M13")
    public int targetSaleStageOrder;
    /**
     * Target opportunity status from M14 is stored beside the current status from M8 with no check
     * between them.
     */
    @JSONField(name = "M14")
    public int targetOpportunityStatus;
    @JSONField(name = "M15")
    public String customerName;
    public String mShowCustomerName;

    public SaleActionConfirmInfo() {
    }

    /**
     * Parameters map one to one onto keys M1 to M15 in order; a new wire value needs both a field
     * and a matching annotated parameter here, since this constructor assigns every bound field.
     */
    @JSONCreator
    public SaleActionConfirmInfo(@JSONField(name = "M1") String opportunityID, @JSONField(name = "M2") String opportunityName,
                                 @JSONField(name = "M3") String saleActionStageID, @JSONField(name = "M4") String saleActionStageName,
                                 @JSONField(name = "M5") int status, @JSONField(name = "M6") long updateTime,
                                 @JSONField(name = "M7") boolean isUnRead, @JSONField(name = "M8") int opportunityStatus,
                                 @JSONField(name = "M9") String targetSaleActionStageName, @JSONField(name = "M10") String loseTypeName,
                                 @JSONField(name = "M11") String tradeCode, @JSONField(name = "M12") int saleStageOrder,
                                 @JSONField(name = "M13") int targetSaleStageOrder, @JSONField(name = "M14") int targetOpportunityStatus,
                                 @JSONField(name = "M15") String customerName) {
        this.opportunityID = opportunityID;
        this.opportunityName = opportunityName;
        // Each show copy is derived right after its raw value from the same argument, so the pair
        // matches at construction.
        this.mShowOpportunityName = FieldAuthUtils.getShowStr(opportunityName);
        this.saleActionStageID = saleActionStageID;
        this.saleActionStageName = saleActionStageName;
        this.mShowSaleActionStageName = FieldAuthUtils.getShowStr(saleActionStageName);
        this.status = status;
        this.updateTime = updateTime;
        this.isUnRead = isUnRead;
        this.opportunityStatus = opportunityStatus;
        this.targetSaleActionStageName = targetSaleActionStageName;
        mShowTargetSaleActionStageName = FieldAuthUtils.getShowStr(targetSaleActionStageName);
        this.loseTypeName = loseTypeName;
        mShowLoseTypeName = FieldAuthUtils.getShowStr(loseTypeName);
        this.tradeCode = tradeCode;
        this.saleStageOrder = saleStageOrder;
        this.targetSaleStageOrder = targetSaleStageOrder;
        this.targetOpportunityStatus = targetOpportunityStatus;
        this.customerName = customerName;
        mShowCustomerName = FieldAuthUtils.getShowStr(customerName);
    }
}
