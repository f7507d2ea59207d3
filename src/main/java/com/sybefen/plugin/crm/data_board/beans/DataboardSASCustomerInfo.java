/*
 * Holds one customer record exchanged as JSON through fastjson, with each property carried under a
 * short key from M1 to M21 instead of its Java name. The private fields are reached only through
 * getter and setter pairs, and each pair repeats the same @JSONField name so that writing and
 * reading use one key. fastjson builds the object with the implicit no-argument constructor and
 * then calls the setters. A customer can carry its own list of opportunity records under M21, so
 * one payload nests both levels.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class DataboardSASCustomerInfo implements Serializable {

    /**
     * Keys follow declaration order, so customerID is M1 and dealStatus is M20. A property absent
     * from the input leaves its field at the Java default: null for the strings and 0 for the
     * numbers.
     */
    private String customerID;
    private String name;
    private String customerNo;
    private String address;
    private String tel;
    private String level;
    private String industry;
    private String source;
    private String remark;
    private int ownerID;
    private String ownerName;
    private int status;
    private int resaleCount;
    private int creatorID;
    private String creatorName;
    /**
     * createTime and updateTime are long while every other number here is int, so a value above
     * 2147483647 fits only in these two.
     */
    private long createTime;
    private int updatorID;
    private String updatorName;
    private long updateTime;
    private int dealStatus;
    /**
     * Stays null unless the input holds M21 or the setter is called, so code that loops over it
     * has to check for null first.
     */
    private List<DataBoardSASOpportunityInfo> dataBoardSASOpportunityInfos;

    /**
     * The getter's annotation decides the key on output and the setter's decides it on input. If
     * the two names in a pair ever differ, a record written here will not read back into the same
     * property.
     */
    @JSONField(name = "M1")
    public String getCustomerID() {
        return customerID;
    }

    @JSONField(name = "M1")
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    @JSONField(name = "M2")
    public String getName() {
        return name;
    }

    @JSONField(name = "M2")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "M3")
    public String getCustomerNo() {
        return customerNo;
    }

    @JSONField(name = "M3")
    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    @JSONField(name = "M4")
    public String getAddress() {
        return address;
    }

    @JSONField(name = "M4")
    public void setAddress(String address) {
        this.address = address;
    }

    @JSONField(name = "M5")
    public String getTel() {
        return tel;
    }

    @JSONField(name = "M5")
    public void setTel(String tel) {
        this.tel = tel;
    }

    @JSONField(name = "M6")
    public String getLevel() {
        return level;
    }

    @JSONField(name = "M6")
    public void setLevel(String level) {
        this.level = level;
    }

    @JSONField(name = "M7")
    public String getIndustry() {
        return industry;
    }

    @JSONField(name = "M7")
    public void setIndustry(String industry) {
        this.industry = industry;
    }

    @JSONField(name = "M8")
    public String getSource() {
        return source;
    }

    @JSONField(name = "M8")
    public void setSource(String source) {
        this.source = source;
    }

    @JSONField(name = "M9")
    public String getRemark() {
        return remark;
    }

    @JSONField(name = "M9")
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Owner, creator and updator each come as an int ID under one key and a display name under the
     * next, for example ownerID under M10 and ownerName under M11. The class does not check that
     * the two agree.
     */
    @JSONField(name = "M10")
    public int getOwnerID() {
        return ownerID;
    }

    @JSONField(name = "M10")
    public void setOwnerID(int ownerID) {
        this.ownerID = ownerID;
    }

    @JSONField(name = "M11")
    public String getOwnerName() {
        return ownerName;
    }

    @JSONField(name = "M11")
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    @JSONField(name = "M12")
    public int getStatus() {
        return status;
    }

    @JSONField(name = "M12")
    public void setStatus(int status) {
        this.status = status;
    }

    @JSONField(name = "M13")
    public int getResaleCount() {
        return resaleCount;
    }

    @JSONField(name = "M13")
    public void setResaleCount(int resaleCount) {
        this.resaleCount = resaleCount;
    }

    @JSONField(name = "M14")
    public int getCreatorID() {
        return creatorID;
    }

    @JSONField(name = "M14")
    public void setCreatorID(int creatorID) {
        this.creatorID = creatorID;
    }

    @JSONField(name = "M15")
    public String getCreatorName() {
        return creatorName;
    }

    @JSONField(name = "M15")
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    @JSONField(name = "M16")
    public long getCreateTime() {
        return createTime;
    }

    @JSONField(name = "M16")
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @JSONField(name = "M17")
    public int getUpdatorID() {
        return updatorID;
    }

    @JSONField(name = "M17")
    public void setUpdatorID(int updatorID) {
        this.updatorID = updatorID;
    }

    @JSONField(name = "M18")
    public String getUpdatorName() {
        return updatorName;
    }

    @JSONField(name = "M18")
    public void setUpdatorName(String updatorName) {
        this.updatorName = updatorName;
    }

    @JSONField(name = "M19")
    public long getUpdateTime() {
        return updateTime;
    }

    @JSONField(name = "M19")
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @JSONField(name = "M20")
    public int getDealStatus() {
        return dealStatus;
    }

    @JSONField(name = "M20")
    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    /**
     * Each element is read as a DataBoardSASOpportunityInfo object, so an M1 key inside an element
     * belongs to that element, not to the customer.
     */
    @JSONField(name = "M21")
    public List<DataBoardSASOpportunityInfo> getDataBoardSASOpportunityInfos() {
        return dataBoardSASOpportunityInfos;
    }

    @JSONField(name = "M21")
    public void setDataBoardSASOpportunityInfos(List<DataBoardSASOpportunityInfo> dataBoardSASOpportunityInfos) {
        this.dataBoardSASOpportunityInfos = dataBoardSASOpportunityInfos;
    }


}
