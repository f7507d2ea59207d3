// Replaces the maker's stat_engine CrmBizTick: starts a CRM business statistic.
package com.sybefen.stat_engine.biztick;

import com.sybefen.stat_engine.events.BizLogEvent;

public class CrmBizTick {

    public static BizLogEvent crmEvent(String eventID) {
        return new BizLogEvent(eventID);
    }
}
