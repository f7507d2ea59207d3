/*
 * Default IMetadataActions factory. It builds only the team-member action and the change-owner
 * action, and the other six factory methods return null. Callers must therefore null-check what
 * they get, as MetaAddRelatedAction does with the add-CRM-object action.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;

import com.mibetra.fs.bpm.actions.AbsClueFollowCloseAction;
import com.mibetra.fs.bpm.actions.AbsClueTransformAction;
import com.mibetra.fs.bpm.actions.AbsConfirmDeliveryAction;
import com.mibetra.fs.bpm.actions.AbsConfirmReceiveAction;
import com.mibetra.fs.bpm.actions.ReturnHighSeaAction;

/**
 * 默认实现
 */
public class DefaultMetaDataActions implements IMetadataActions {
    @Override
    public ReturnHighSeaAction createReturnHighSeaAction(Activity context) {
        return null;
    }

    @Override
    public AbsAddTeamMemberAction createAddTeamMemberAction(Activity activity, String describeApiName, String ID) {
        // The api name and ID are ignored. The action reads the record from the
        // TeamMemberAddContext passed to execute.
        return new MetaAddTeamMemberAction(activity);
    }

    @Override
    public AbsClueFollowCloseAction createClueFollowCloseAction(Activity context) {
        return null;
    }

    @Override
    public AbsChangeOwnerAction createChangeOwnerAction(Activity activity, String apiName, String ID) {
        // The action is built with no callback, so callers attach one through setCallback if they
        // need the outcome.
        return new MetaChangeOwnerAction(activity, null);
    }

    @Override
    public AbsClueTransformAction createClueTransformAction(Activity context) {
        return null;
    }

    @Override
    public AbsConfirmDeliveryAction createConfirmDeliveryAction(Activity context) {
        return null;
    }

    @Override
    public AbsConfirmReceiveAction createConfirmReceiveAction(Activity context) {
        return null;
    }

    @Override
    public AbsMetaAddCrmObjAction createAddCrmObjAction(Activity context) {
        return null;
    }
}
