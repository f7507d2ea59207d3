/*
 * Loads the operation log of one workflow instance and hands it to the view. On success the view
 * gets true with the list, and on error it gets false with null. start does nothing, so the view
 * must call loadLogs itself.
 */
package com.mibetra.fs.bpm.presenters;

import com.mibetra.fs.bpm.beans.MTaskLog;
import com.mibetra.fs.bpm.contracts.BpmLogContract;
import com.mibetra.fs.bpm.data.source.BpmDataRepository;
import com.mibetra.fs.bpm.data.source.BpmDataSource;

import java.util.List;

public class BpmLogPresenter implements BpmLogContract.Presenter {
    private BpmLogContract.View view;
    private String instanceId;

    public BpmLogPresenter(BpmLogContract.View view, String instanceId) {
        this.instanceId = instanceId;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadLogs() {
        BpmDataRepository.getInstance().getLog(instanceId, new BpmDataSource.GetLogCallBack() {
            @Override
            public void onSuccess(List<MTaskLog> logList) {
                view.showLogs(true, logList);
            }

            @Override
            public void onError(String message) {
                // The error message is dropped, so the view learns only that loading failed.
                view.showLogs(false, null);
            }
        });
    }
}
