/*
 * Describes one customer card inside a sales action stage, mapped from keys M1 to M9. The JSON
 * creator constructor stores each raw value and derives a display copy of the customer name,
 * level, owner name and opportunity money through FieldAuthUtils.getShowStr; the no-argument
 * constructor leaves those display copies null.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

import java.io.Serializable;

public class HomePageSaleActionCard implements Serializable {

    @JSONField(name = "M1")
    public String mCustomerID;

    @JSONField(name = "M2")
    public String mCustomerName;
    public String mShowCustomerName;

    @JSONField(name = "M3")
    public String mLevel;
    public String mShowLevel;

    @JSONField(name = "M4")
    public int mStayDays;

    @JSONField(name = "M5")
    public int mOwnerID;

    @JSONField(name = "M6")
    public String mOwnerName;
    public String mShowOwnerName;

    /**
     * Money is kept as a string, both raw and as its display copy; no numeric form is held here.
     */
    @JSONField(name = "M7")
    public String mOpportunityMoney;
    public String mShowOpportunityMoney;

    /**
     * Unlike the other fields it has no m prefix; code reading it must use this exact name.
     */
    @JSONField(name = "M8")
    public int DealStatus;

    @JSONField(name = "M9")
    public long mLastFollowTime;

    public HomePageSaleActionCard() {
    }

    @JSONCreator
    public HomePageSaleActionCard(@JSONField(name = "M1") String customerID,
                                  @JSONField(name = "M2") String customerName,
                                  @JSONField(name = "M3") String level,
                                  @JSONField(name = "M4") int stayDays,
                                  @JSONField(name = "M5") int ownerID,
                                  @JSONField(name = "M6") String ownerName,
                                  @JSONField(name = "M7") String opportunityMoney,
                                  @JSONField(name = "M8") int dealStatus,
                                  @JSONField(name = "M9") long lastFollowTime) {
        this.mCustomerID = customerID;
        this.mCustomerName = customerName;
        // Each display copy reads the field set on the line before it, so each pair must stay in
        // this order or getShowStr would receive null.
        this.mShowCustomerName = FieldAuthUtils.getShowStr(this.mCustomerName);
        this.mLevel = level;
        this.mShowLevel = FieldAuthUtils.getShowStr(this.mLevel);
        this.mStayDays = stayDays;
        this.mOwnerID = ownerID;
        this.mOwnerName = ownerName;
        this.mShowOwnerName = FieldAuthUtils.getShowStr(this.mOwnerName);
        this.mOpportunityMoney = opportunityMoney;
        this.mShowOpportunityMoney = FieldAuthUtils.getShowStr(this.mOpportunityMoney);
        this.DealStatus = dealStatus;
        this.mLastFollowTime = lastFollowTime;
    }
}
