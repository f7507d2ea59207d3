/*
 * Lists objects related to a visit through the shared related-objects fragment. Whenever the
 * related set changes, it posts a VisitRelationChangedEvent carrying the first object type and the
 * old and new id lists.
 */
package com.sybefen.plugin.crm.visit;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;
import com.sybefen.plugin.crm.visit.event.VisitRelationChangedEvent;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class VisitObjsFragment extends CrmObjsFragment {
    public static VisitObjsFragment newInstance() {
        return new VisitObjsFragment();
    }

    @Override
    protected void onRelatedObjsChanged(ServiceObjectType firstObjType, List<String> oldRelatedObjs, List<String> newRelatedObjs) {
        // The change is published on the event bus rather than handled here, so subscribers react
        // to it.
        PublisherEvent.post(new VisitRelationChangedEvent(firstObjType, oldRelatedObjs, newRelatedObjs));
    }
}
