/*
 * Contract for showing task logs: the presenter's loadLogs produces a list that the view receives
 * through showLogs, together with a success flag.
 */
package com.mibetra.fs.bpm.contracts;

import com.mibetra.fs.bpm.beans.MTaskLog;
import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.BaseView;

import java.util.List;

public interface BpmLogContract {

    interface Presenter extends BasePresenter {
        void loadLogs();
    }

    interface View extends BaseView<Presenter> {
        void showLogs(boolean success, List<MTaskLog> logs);
    }

}
