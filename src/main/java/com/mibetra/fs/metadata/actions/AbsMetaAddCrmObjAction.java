/*
 * Abstract action, run with an AddRelatedContext, that MetaAddRelatedAction hands old Sfa target
 * objects to.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;

import com.mibetra.fs.metadata.actions.basic.ActivityAction;

/**
 * Sfa中添加，没有迁移到MA的对象。
 */
public abstract class AbsMetaAddCrmObjAction extends ActivityAction<AddRelatedContext> {

    public AbsMetaAddCrmObjAction(Activity activity){
        super(activity);
    }
}
