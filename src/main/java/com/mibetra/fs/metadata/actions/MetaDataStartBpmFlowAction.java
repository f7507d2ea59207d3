/*
 * Starts a BPM flow for the context's record by launching the intent that a default BPM navigator
 * builds from the API name and record ID.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;

import com.mibetra.fs.bpm.navigator.BpmDefaultNavigator;
import com.mibetra.fs.bpm.navigator.IBpmNavigator;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;

public class MetaDataStartBpmFlowAction extends ActivityAction<MetaDataContext> {
    /**
     * Created once in the constructor and reused by every execute.
     */
    private IBpmNavigator navigator;

    public MetaDataStartBpmFlowAction(Activity activity) {
        super(activity);
        navigator = new BpmDefaultNavigator();
    }

    @Override
    public void execute(MetaDataContext context) {
        startActivity(navigator.getStartIntent(getActivity(), context.getApiName(), context.getObjectData().getID()));
    }
}
