/*
 * Default IBpmNavigator that builds the intent opening the start-instance screen for an object. It
 * also builds the intent for a task's web detail screen.
 */
package com.mibetra.fs.bpm.navigator;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.bpm.activity.BpmDetailWebAct;
import com.mibetra.fs.bpm.activity.StartInstanceActivity;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;

public class BpmDefaultNavigator implements IBpmNavigator {
    @Override
    public Intent getStartIntent(Context context, String objectID, String apiName) {
        return StartInstanceActivity.getIntent(context, objectID, apiName);
    }


    /**
     * This method is not declared in IBpmNavigator, so it is reachable only through a
     * BpmDefaultNavigator reference.
     */
    public Intent getDetailIntent(Context context, TaskMViewArg taskViewArg) {
        return BpmDetailWebAct.getIntent(context, taskViewArg);
    }

}
