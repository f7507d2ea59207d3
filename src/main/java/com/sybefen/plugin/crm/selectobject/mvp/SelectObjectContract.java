/*
 * Declares the presenter and view interfaces for an object picker screen, built on the project's
 * BasePresenter and BaseView. The presenter takes a CrmObjectSelectConfig, offers refresh and
 * upload calls that take a keyword, and answers whether a SelectObjectBean is picked. The view
 * receives bean lists and success or failure callbacks, each flagged with whether it concerns the
 * first page.
 */
package com.sybefen.plugin.crm.selectobject.mvp;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;

import java.util.List;

public interface SelectObjectContract
{
    interface Presenter extends BasePresenter
    {
        void preparePicker(CrmObjectSelectConfig config);

        void refresh(String keyword);

        void upload(String keyword);

        boolean hasMoreData();

        boolean isDataEmpty();

        void restorePicker();

        void reversePick(SelectObjectBean item);

        void releasePickerRes();

        void setSearchMode();

        boolean isPicked(SelectObjectBean item);
    }

    interface View<T extends Presenter> extends BaseView<T>
    {
        /**
         * When clearOld is true the given beans replace the shown list rather than add to it.
         */
        void updateViews(List<SelectObjectBean> objectBeans, boolean clearOld);

        void getDataSucc(boolean isFirstPage);

        void getDataFail(boolean isFirstPage, String err, int errCode);
    }
}
