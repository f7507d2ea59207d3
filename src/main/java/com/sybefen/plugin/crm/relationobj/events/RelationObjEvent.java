/*
 * Event posted through PublisherEvent by UnRelationObjPresenter.relationObjs after a successful
 * link. It carries the source and target types and the very list of linked ids.
 */
package com.sybefen.plugin.crm.relationobj.events;

import com.sybefen.plugin.crm.ServiceObjectType;

import java.util.List;

public class RelationObjEvent {
    public ServiceObjectType sourceObjType;
    public ServiceObjectType objectType;
    public List<String> dataIds;

    /**
     * Leaves all three fields null.
     */
    public RelationObjEvent() {
    }

    public RelationObjEvent(ServiceObjectType sourceObjType, ServiceObjectType objectType, List<String> dataIds) {
        this.sourceObjType = sourceObjType;
        this.objectType = objectType;
        this.dataIds = dataIds;
    }
}
