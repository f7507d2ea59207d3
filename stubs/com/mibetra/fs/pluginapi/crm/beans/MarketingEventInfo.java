// Stand-in for the host app's MarketingEventInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class MarketingEventInfo implements com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc {
    private String showName;
    private String name;
    private String marketingEventID;
    private long beginDate;
    private long endDate;
    private Object eventTypeName;
    private String createTime;
    private String showEventTypeName;
    private int ownerID;
    private int states;
    private long updateTime;
    private com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity owner;
    private int creatorID;
    private int updatorID;
    /** Lock status of the record: 1 is locked. */
    public int lockStatus;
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
    public Object getEventTypeName() {
        return eventTypeName;
    }
    public String getCreateTime() {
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
    public void setMarketingEventID(String a0) {
        marketingEventID = a0;
    }
    public void setName(String a0) {
        name = a0;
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
