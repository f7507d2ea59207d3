/*
 * Packages the current object as a single user-defined resource and opens the schedule-sending
 * screen with it. No result is awaited, so nothing is pushed to the callback stack.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;

import com.mibetra.fs.metadata.Shell;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;

import java.util.ArrayList;

/**
 * 添加日程
 */
public class ScheduleAction extends ActivityAction<MetaDataContext> {

    public ScheduleAction(Activity context) {
        super(context);
    }

    @Override
    public void execute(MetaDataContext data) {
        ObjectDescribe objectDescribe = data.getObjectDescribe();
        ObjectData objectData = data.getObjectData();
        ArrayList<FeedExResForCrmWrapper> resList = new ArrayList<>();
        FeedExResForCrmData resData = new FeedExResForCrmData();
        resData.mName = objectDescribe.getDisplayName();
        resData.mContent = objectData.getName();
        // The resource takes the describe's display name as its name and the object's name as its
        // content. It is keyed by the object's describe API name and ID.
        resList.add(FeedExResForCrmWrapper.createUserDefineData(objectData.getObjectDescribeApiName(), objectData.getID(), resData));
        Shell.go2SendScheduleGeneral(getActivity(), resList);
    }
}
