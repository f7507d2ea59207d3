/*
 * Base for actions that add members to a record's team. It holds the candidate member ids and an
 * optional callback for the result of the customer action, both set through chainable setters. The
 * selected ids go into the instance-state bundle under a fixed key and are read back on restore,
 * so they survive recreation of the activity.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.data.source.MetaDataSource;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsAddTeamMemberAction<T extends LoadingContext> extends ActivityAction<T> {

    /**
     * Request code for the type-and-permission screen. MetaAddTeamMemberAction uses 1001 for its
     * employee picker, so its two results can be told apart.
     */
    protected final int memberTypeRequestCode = 1002;

    protected List<Integer> memberIds;
    protected MetaDataSource.CustomerActionCallback customerCallback;
    /**
     * Saved and restored by the two overrides below. Nothing shown here assigns it otherwise.
     */
    protected List<Integer> selectedIds;
    protected final String selectedIdKey = "KEY_SAVE_SELECTED_ID";

    public AbsAddTeamMemberAction(Activity activity) {
        super(activity);
    }

    public AbsAddTeamMemberAction setMemberIds(List<Integer> ids) {
        memberIds = ids;
        return this;
    }

    public AbsAddTeamMemberAction setCustomerCallback(MetaDataSource.CustomerActionCallback callback) {
        customerCallback = callback;
        return this;
    }

    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        // The cast requires selectedIds to be an ArrayList or null at save time.
        bundle.putSerializable(selectedIdKey, (ArrayList<Integer>) selectedIds);
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle state) {
        super.restoreInstanceState(state);
        if (state != null) {
            // A null state leaves selectedIds unchanged, while a bundle without the key sets it to
            // null.
            selectedIds = (List<Integer>) state.getSerializable(selectedIdKey);
        }
    }
}
