/*
 * An event whose three fields are stored as given. The old and new id lists are kept as the caller
 * passed them.
 */
package com.sybefen.plugin.crm.visit.event;

import com.sybefen.plugin.crm.ServiceObjectType;

import java.util.List;

/**
 * The objects of one type related to a visit changed from oldIds to newIds.
 */
public class VisitRelationChangedEvent {
    public ServiceObjectType type;
    public List<String> oldIds;
    public List<String> newIds;

    public VisitRelationChangedEvent(ServiceObjectType type, List<String> oldIds, List<String> newIds) {
        this.type = type;
        this.oldIds = oldIds;
        this.newIds = newIds;
    }
}
