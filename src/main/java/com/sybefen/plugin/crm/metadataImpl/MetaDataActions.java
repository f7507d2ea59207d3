/*
 * Factories the metadata module calls for the actions on its object screens. Each method builds a
 * new CRM or Bpm action around the activity it is given, so no action object is shared between
 * screens or calls. The class keeps no state of its own, and every action it does not override
 * comes from DefaultMetaDataActions.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.app.Activity;

import com.mibetra.fs.metadata.actions.AbsAddTeamMemberAction;
import com.mibetra.fs.bpm.actions.AbsClueFollowCloseAction;
import com.mibetra.fs.bpm.actions.AbsClueTransformAction;
import com.mibetra.fs.bpm.actions.AbsConfirmDeliveryAction;
import com.mibetra.fs.bpm.actions.AbsConfirmReceiveAction;
import com.mibetra.fs.metadata.actions.AbsMetaAddCrmObjAction;
import com.mibetra.fs.metadata.actions.DefaultMetaDataActions;
import com.mibetra.fs.bpm.actions.ReturnHighSeaAction;

/**
 * The actions metadata screens run on CRM objects, done by the CRM; changing the owner stays the
 * metadata module's own.
 */
public class MetaDataActions extends DefaultMetaDataActions {

    @Override
    public ReturnHighSeaAction createReturnHighSeaAction(Activity context) {
        return new BpmReturnHighSeaAction(context);
    }

    @Override
    public AbsAddTeamMemberAction createAddTeamMemberAction(Activity context, String describeApiName, String ID) {
        // describeApiName and ID are passed on unchanged, so the team member action works on the
        // object shown on the calling screen.
        return new CrmAddTeamMemberAction(context, describeApiName, ID);
    }

    @Override
    public AbsClueFollowCloseAction createClueFollowCloseAction(Activity context) {
        return new BpmClueFollowCloseAction(context);
    }

    @Override
    public AbsClueTransformAction createClueTransformAction(Activity context) {
        // The clue transform action comes from the class named BpmClueTransferAction; the return
        // type only needs it to be an AbsClueTransformAction.
        return new BpmClueTransferAction(context);
    }

    @Override
    public AbsConfirmDeliveryAction createConfirmDeliveryAction(Activity context) {
        return new BpmConfirmDeliveryAction(context);
    }

    @Override
    public AbsConfirmReceiveAction createConfirmReceiveAction(Activity context) {
        return new BpmConfirmReceiveAction(context);
    }

    @Override
    public AbsMetaAddCrmObjAction createAddCrmObjAction(Activity context) {
        // A proxy is returned here, not a direct action, and it is built on the caller's activity
        // like the others.
        return new AddCrmObjActionProxy(context);
    }
}
