/*
 * Lists the marketing event states, each pairing a numeric key with a Chinese label. getStat maps
 * a key back to its state.
 */
package com.sybefen.plugin.crm.marketingevent.beans;

/*市场活动状态*/
public enum MarketingEventState {
    PLANED(1, "已计划"),               //(已计划)
    UNDERWAY(2, "进行中"),             //(进行中)
    OVER(3, "已结束"),                 //(已结束)
    STOP(4, "终止"),                   //(终止)
    /**
     * Key 99 breaks the sequence, so lookups go by key, not by ordinal.
     */
    CANCEL(99, "已作废");              //作废

    public int key;
    public String des;

    MarketingEventState(int key, String des) {
        this.key = key;
        this.des = des;
    }

    public static MarketingEventState getStat(int key) {
        for (MarketingEventState eventState:MarketingEventState.values()){
            if(eventState.key==key){
                return eventState;
            }
        }
        // Unknown keys fall back to PLANED. For example, getStat(5) returns PLANED rather than
        // null, so an invalid key is not reported.
        return PLANED;
    }
}
