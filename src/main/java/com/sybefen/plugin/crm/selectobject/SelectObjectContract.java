/*
 * MVP contract for a paged object-selection list: the View is typed by row data D, and the
 * Presenter by D and a picker control C. The Presenter loads data through refresh with a filter
 * JSON string and reports back through getDataSucc, getDataFail and updateViews, each carrying a
 * first-page flag or more-data flag. Pick state per row is held by the Presenter.
 */
package com.sybefen.plugin.crm.selectobject;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;

import java.util.List;

public interface SelectObjectContract {
    interface View<D, C> extends BaseView<Presenter<D, C>> {
        void getDataSucc(boolean hasMoreData);

        void getDataFail(boolean isFirstPage, String errMsg, int errCode);

        void updateViews(List<D> data, boolean isFirstPage);

        void setFilterData(FilterMainInfo filterInfo);
    }

    interface Presenter<D, C> extends BasePresenter {
        CoreObjType getObjType();

        boolean curPickCheck();

        /**
         * 上传另一端传过来的参数
         */
        void upload(String serializable);

        /**
         * 更新在后端的通用查询条件
         */
        void updateCommonQueryInfo(CommonQueryInfo info);

        void updateSelectType(FilterMainInfo info);

        /**
         * 恢复到初始filter的内容
         */
        void restorePicker();

        /**
         * isPicked, reversePick and willPickCheck together give the per-row pick state, a toggle,
         * and a check before a toggle.
         */
        boolean isPicked(D data);

        void reversePick(D data);

        boolean willPickCheck(D data);

        /**
         * Takes the picker control of type C whose resources releasePickerRes frees.
         */
        void preparePicker(C control);

        void refresh(String filterJson);

        boolean isDataEmpty();

        boolean hasMoreData();

        /**
         * 释放Picker的一些资源！！
         */
        void releasePickerRes();
    }
}
