// Stand-in for the host app's MarketingEventInfo.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

public class MarketingEventInfo implements java.io.Serializable, com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc {
    public String showName;
    public String name;
    public String marketingEventID;
    public long beginDate;
    public long endDate;
    public String eventTypeName;
    public long createTime;
    public String showEventTypeName;
    public int ownerID;
    public int states;
    public long updateTime;
    public com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity owner;
    public int creatorID;
    public int updatorID;
    public com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity creator;
    public com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity updator;
    /** Lock status of the record: 1 is locked. */
    public int lockStatus;

    public MarketingEventInfo() {
    }

    /** Built from JSON: the fields come by their names, and the shown copies of these values are made once, here. */
    @JSONCreator
    public MarketingEventInfo(@JSONField(name = "name") String name, @JSONField(name = "eventTypeName") String eventTypeName) {
        this.name = name;
        this.eventTypeName = eventTypeName;
        this.showName = FieldAuthUtils.getShowStr(name);
        this.showEventTypeName = FieldAuthUtils.getShowStr(eventTypeName);
    }

    public String getShowName() {
        return showName;
    }
    public String getName() {
        return name;
    }
    public String getMarketingEventID() {
        return marketingEventID;
    }
    public long getBeginDate() {
        return beginDate;
    }
    public long getEndDate() {
        return endDate;
    }
    public String getEventTypeName() {
        return eventTypeName;
    }
    public long getCreateTime() {
        return createTime;
    }
    public String getShowEventTypeName() {
        return showEventTypeName;
    }
    public boolean checkLocked() {
        return lockStatus == 1;
    }
    public int getOwnerID() {
        return ownerID;
    }
    public int getStates() {
        return states;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity getOwner() {
        return owner;
    }
    public int getCreatorID() {
        return creatorID;
    }
    public int getUpdatorID() {
        return updatorID;
    }
    public com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity getCreator() {
        return creator;
    }
    public com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity getUpdator() {
        return updator;
    }
    public void setMarketingEventID(String marketingEventID) {
        this.marketingEventID = marketingEventID;
    }
    public void setName(String name) {
        this.name = name;
    }
    @Override
    public String id() {
        return marketingEventID == null ? null : String.valueOf(marketingEventID);
    }
    @Override
    public String customerId() {
        return null;
    }
    @Override
    public String customerName() {
        return null;
    }
    @Override
    public String mainField() {
        return name == null ? null : String.valueOf(name);
    }
    @Override
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.MarketingEvent;
    }
}
