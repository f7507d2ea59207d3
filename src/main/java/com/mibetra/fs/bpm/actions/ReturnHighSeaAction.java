/*
 * Abstract base for returning items to the high sea: execute only records the selected ID list in
 * selectedIds, and subclasses can report through the ReturnHighSeaCallBack set with setCallBack.
 */
package com.mibetra.fs.bpm.actions;

import android.app.Activity;

import com.mibetra.fs.metadata.actions.basic.ActivityAction;

import java.util.List;

/**
 * 退回公海
 */

public abstract class ReturnHighSeaAction extends ActivityAction<List<String>> {

    protected ReturnHighSeaCallBack callBack;
    protected List<String> selectedIds;

    public interface ReturnHighSeaCallBack {
        void onSuccess();

        void onFailure(String errorMsg);
    }

    public ReturnHighSeaAction(Activity context) {
        super(context);
    }

    public ReturnHighSeaAction setCallBack(ReturnHighSeaCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public void execute(List<String> arg) {
        selectedIds = arg;
    }
}
