/*
 * Factory, reached through MetaDataConfig options, for the record-level actions a host app
 * provides. Each method builds an action bound to the given Activity, and an implementation may
 * return null for actions it does not provide.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;

import com.mibetra.fs.bpm.actions.AbsClueFollowCloseAction;
import com.mibetra.fs.bpm.actions.AbsClueTransformAction;
import com.mibetra.fs.bpm.actions.AbsConfirmDeliveryAction;
import com.mibetra.fs.bpm.actions.AbsConfirmReceiveAction;
import com.mibetra.fs.bpm.actions.ReturnHighSeaAction;

public interface IMetadataActions {
    ReturnHighSeaAction createReturnHighSeaAction(Activity context);

    /**
     * The returned action is cast-free for callers through its abstract type. Its ids come either
     * from these arguments or from the execute context, depending on the implementation.
     */
    AbsAddTeamMemberAction createAddTeamMemberAction(Activity context, String describeApiName, String ID);

    AbsClueFollowCloseAction createClueFollowCloseAction(Activity context);

    AbsChangeOwnerAction createChangeOwnerAction(Activity context, String apiName, String ID);

    AbsClueTransformAction createClueTransformAction(Activity context);

    AbsConfirmDeliveryAction createConfirmDeliveryAction(Activity context);

    AbsConfirmReceiveAction createConfirmReceiveAction(Activity context);

    /**
     * 在Sfa中添加，未迁移到MA的对象。
     */
    AbsMetaAddCrmObjAction createAddCrmObjAction(Activity context);
}
