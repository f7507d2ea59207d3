/*
 * Defines the view and presenter roles shared by the selected-object pages, generic over the row
 * type D.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.mvp;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;

import java.util.List;

public interface SelectedPageContract {
    interface SelectedPageView<D> extends BaseView<SelectedPagePresenter<D>> {
        void deleteAction();

        void checkAllAction();

        boolean isAllChecked();

        /**
         * The presenters shown here pass the picker's whole selected list, not just the changes.
         */
        void updateView(List<D> list);
    }

    interface SelectedPagePresenter<D> extends BasePresenter {
        void deleteList(List<D> list);
    }
}
