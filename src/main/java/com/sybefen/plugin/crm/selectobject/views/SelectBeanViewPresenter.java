/*
 * Presenter that accepts any list row carrying a SelectObjectBean, whatever its mType, and renders
 * it with the shared field-based builder. It therefore also matches every bean that the typed
 * select presenters match.
 */
package com.sybefen.plugin.crm.selectobject.views;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;

import java.util.List;

public class SelectBeanViewPresenter extends SelectListViewPresenter {
    @Override
    public boolean accepts(Object model) {
        // A model that is not a ListBean makes this cast throw ClassCastException instead of
        // returning false.
        return isSelectObjectBean((ListBean) model);
    }

    public boolean isSelectObjectBean(ListBean listBean) {
        return listBean.data != null && listBean.data instanceof SelectObjectBean;
    }

    @Override
    protected List<ObjItemData> createItems(Context context, SelectObjectBean bean) {
        return buildItems(context, bean);
    }

    /**
     * The body is empty, so opening a row does nothing for this presenter.
     */
    @Override
    public void openDetail(Activity activity, SelectObjectBean bean) {

    }
}
