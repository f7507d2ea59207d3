/*
 * Holds one similar-opportunity entry: a name, an owner name, a common flag and a creation time,
 * under keys M1 to M4.
 */
package com.sybefen.plugin.crm.opportunity.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

// 查询多个相似商机返回的类
public class SimilarOpportunityInfo implements Serializable {

    private String opportunityName;
    private String ownerName;
    private boolean isCommon;
    private long createTime;

    /**
     * Keys sit on each getter and setter pair instead of on the private fields, so fastjson maps
     * the JSON through these accessors. Both halves of each pair carry the same key.
     */
    @JSONField(name = "M1")
    public String getOpportunityName() {
        return opportunityName;
    }

    @JSONField(name = "M1")
    public void setOpportunityName(String opportunityName) {
        this.opportunityName = opportunityName;
    }

    @JSONField(name = "M2")
    public String getOwnerName() {
        return ownerName;
    }

    @JSONField(name = "M2")
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * The boolean getter is named getIsCommon; its M3 annotation gives the key directly.
     */
    @JSONField(name = "M3")
    public boolean getIsCommon() {
        return isCommon;
    }

    @JSONField(name = "M3")
    public void setIsCommon(boolean isCommon) {
        this.isCommon = isCommon;
    }

    @JSONField(name = "M4")
    public long getCreateTime() {
        return createTime;
    }

    @JSONField(name = "M4")
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
