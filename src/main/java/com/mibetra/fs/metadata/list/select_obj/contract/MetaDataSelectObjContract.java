/*
 * Declares the view and presenter roles of the object-selection screen: the view shows and hides
 * loading, takes the filter scenes and later reports a refresh result with data, describe and list
 * layout.
 */
package com.mibetra.fs.metadata.list.select_obj.contract;

import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.BaseView;
import com.mibetra.fs.metadata.beans.FilterScene;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;

import java.util.List;

public interface MetaDataSelectObjContract {

    interface View extends BaseView<Presenter> {
        void showLoading();

        void dismissLoading();

        void updateFilterScene(List<FilterScene> filterScenes);

        /**
         * isSuccess tells the view whether the data, describe and layout arguments carry a loaded
         * result.
         */
        void onRefresh(boolean isSuccess, List<ObjectData> datas, ObjectDescribe describe, Layout listLayout);

        void refresh();
    }

    interface Presenter extends BasePresenter {

    }
}
