/*
 * Pairs a view and a presenter for the metadata list screen: the view shows filter scenes, toggles
 * a loading indicator and refreshes. The presenter adds nothing to BasePresenter.
 */
package com.mibetra.fs.metadata.list.contract;

import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.BaseView;
import com.mibetra.fs.metadata.beans.FilterScene;

import java.util.List;

public interface MetaDataListContract {
    interface View extends BaseView<Presenter> {
        void updateFilterScene(List<FilterScene> scenes);

        void showLoading();

        void dismissLoading();

        void refresh();
    }

    interface Presenter extends BasePresenter {

    }
}
