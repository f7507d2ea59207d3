// Stand-in for the host app's LeadsEntity: the plug-in's older copy (com.sybefen.plugin.crm.leads.beans.LeadsEntity) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

/**
 * Des：销售线索
 */

public class LeadsEntity implements java.io.Serializable, ICrmBizDesc {
    /**
     * JSON keys are the short codes "M1" to "M30", not the field names. A Java field can be
     * renamed freely, but changing a key string detaches the field from the payload.
     */
    @JsonProperty("M1")
    public String salesClueID;
    @JsonProperty("M2")
    public String salesCluePoolID;
    @JsonProperty("M3")
    public String salesCluePoolName;
    /**
     * Raw status code. LeadsEntityWrapper.Status.getEnumByValue turns it into an enum, and any
     * code it does not know becomes SERVER_ERROR.
     */
    @JsonProperty("M4")
    public int status;
    @JsonProperty("M5")
    public String contactWay;
    @JsonProperty("M6")
    public String source;
    @JsonProperty("M7")
    public String remark;
    /**
     * Integer flag. The wrapper treats any nonzero value as true, so 2 also counts as overdue.
     */
    @JsonProperty("M8")
    public int isOverTime;
    @JsonProperty("M9")
    public int assignerID;
    @JsonProperty("M10")
    public String assignerName;
    @JsonProperty("M11")
    public long assignTime;
    @JsonProperty("M12")
    public int ownerID;
    @JsonProperty("M13")
    public AEmpShortEntity owner;
    @JsonProperty("M14")
    public String dealResult;
    @JsonProperty("M15")
    public long doneTime;
    @JsonProperty("M16")
    public int creatorID;
    @JsonProperty("M17")
    public String creatorName;
    @JsonProperty("M18")
    public long createTime;
    @JsonProperty("M19")
    public int updatorID;
    @JsonProperty("M20")
    public String updatorName;
    @JsonProperty("M21")
    public long updateTime;
    @JsonProperty("M22")
    public String customerID;
    /**
     * Integer flag. Unlike isOverTime, the wrapper treats only exactly 1 as true, so 2 reads as
     * false.
     */
    @JsonProperty("M23")
    public int isOverOneDay;
    @JsonProperty("M24")
    public String customerName;
    @JsonProperty("M25")
    public int leaderID;
    @JsonProperty("M26")
    public int customerStatus;
    @JsonProperty("M27")
    public boolean isUnRead;
    @JsonProperty("M28")
    public AEmpShortEntity creator;
    @JsonProperty("M29")
    public AEmpShortEntity assigner;
    @JsonProperty("M30")
    public int creatorLeaderID;

    /**
     * Leaves every field at its Java default: 0, false or null.
     */
    public LeadsEntity() {
    }

    /**
     * Jackson builds instances through this constructor. Each parameter's key must equal its
     * field's key, or the value lands in the wrong field. By default, absent keys arrive as 0,
     * false or null.
     */
    @JsonCreator
    public LeadsEntity(@JsonProperty("M1") String salesClueID,
                       @JsonProperty("M2") String salesCluePoolID,
                       @JsonProperty("M3") String salesCluePoolName,
                       @JsonProperty("M4") int status,
                       @JsonProperty("M5") String contactWay,
                       @JsonProperty("M6") String source,
                       @JsonProperty("M7") String remark,
                       @JsonProperty("M8") int isOverTime,
                       @JsonProperty("M9") int assignerID,
                       @JsonProperty("M10") String assignerName,
                       @JsonProperty("M11") long assignTime,
                       @JsonProperty("M12") int ownerID,
                       @JsonProperty("M13") AEmpShortEntity owner,
                       @JsonProperty("M14") String dealResult,
                       @JsonProperty("M15") long doneTime,
                       @JsonProperty("M16") int creatorID,
                       @JsonProperty("M17") String creatorName,
                       @JsonProperty("M18") long createTime,
                       @JsonProperty("M19") int updatorID,
                       @JsonProperty("M20") String updatorName,
                       @JsonProperty("M21") long updateTime,
                       @JsonProperty("M22") String customerID,
                       @JsonProperty("M23") int isOverOneDay,
                       @JsonProperty("M24") String customerName,
                       @JsonProperty("M25") int leaderID,
                       @JsonProperty("M26") int customerStatus,
                       @JsonProperty("M27") boolean isUnRead,
                       @JsonProperty("M28") AEmpShortEntity creator,
                       @JsonProperty("M29") AEmpShortEntity assigner,
                       @JsonProperty("M30") int creatorLeaderID,
                       @JsonProperty("salesClueName") String salesClueName,
                       @JsonProperty("company") String company) {
        this.salesClueID = salesClueID;
        this.salesCluePoolID = salesCluePoolID;
        this.salesCluePoolName = salesCluePoolName;
        this.status = status;
        this.contactWay = contactWay;
        this.source = source;
        this.remark = remark;
        this.isOverTime = isOverTime;
        this.assignerID = assignerID;
        this.assignerName = assignerName;
        this.assignTime = assignTime;
        this.ownerID = ownerID;
        this.owner = owner;
        this.dealResult = dealResult;
        this.doneTime = doneTime;
        this.creatorID = creatorID;
        this.creatorName = creatorName;
        this.createTime = createTime;
        this.updatorID = updatorID;
        this.updatorName = updatorName;
        this.updateTime = updateTime;
        this.customerID = customerID;
        this.isOverOneDay = isOverOneDay;
        this.customerName = customerName;
        this.leaderID = leaderID;
        this.customerStatus = customerStatus;
        this.isUnRead = isUnRead;
        this.creator = creator;
        this.assigner = assigner;
        this.creatorLeaderID = creatorLeaderID;
        this.salesClueName = salesClueName;
        this.mShowSalesClueName = FieldAuthUtils.getShowStr(salesClueName);
        this.mShowCompany = FieldAuthUtils.getShowStr(company);
        this.mShowContactWay = FieldAuthUtils.getShowStr(contactWay);
        this.mShowRemark = FieldAuthUtils.getShowStr(remark);
    }

    // What the host's version adds:
    public String mShowSalesClueName;
    public long mLastFollowTime;
    public long mTransformTime;
    public String mFolowerName;
    public int mLastFolowerID;
    public String opportunityID;
    public String opportunityName;
    public String contactID;
    public String contactName;
    public String mMarketingEventID;
    public String mMarketingEventName;
    public String salesClueName;
    public String mMobile;
    public String mEmail;
    public String mShowCompany;
    public String mShowContactWay;
    public String mShowRemark;
    public int lockStatus;
    public boolean checkLocked() {
        return lockStatus == 1;
    }
    public String id() {
        return salesClueID == null ? null : String.valueOf(salesClueID);
    }
    public String customerId() {
        return customerID == null ? null : String.valueOf(customerID);
    }
    public String customerName() {
        return customerName == null ? null : String.valueOf(customerName);
    }
    public String mainField() {
        return contactName == null ? null : String.valueOf(contactName);
    }
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.SalesClue;
    }
}
