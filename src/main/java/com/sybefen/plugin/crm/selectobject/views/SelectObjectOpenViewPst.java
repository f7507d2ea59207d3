/*
 * Abstract base for select presenters that must provide their own view creation and binding while
 * reusing the field-based item builder. accepts delegates to isMatch, createItems returns
 * buildItems, and createViewInstance and bindView are made abstract again, so each subclass
 * implements all three together with isMatch.
 */
package com.sybefen.plugin.crm.selectobject.views;

import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;

import java.util.List;

public abstract class SelectObjectOpenViewPst extends SelectListViewPresenter {

    @Override
    public boolean accepts(Object model) {
        // Casts to ListBean first, so a model of any other class throws before isMatch is reached.
        return isMatch((ListBean) model);
    }

    @Override
    protected List<ObjItemData> createItems(Context context, SelectObjectBean bean) {
        // Fixes item building to the shared builder, so subclasses only decide matching, view
        // creation and binding.
        return buildItems(context, bean);
    }

    /**
     * Declared abstract again so subclasses cannot fall back to SelectListViewPresenter's
     * createViewInstance and bindView.
     */
    @Override
    protected abstract CrmModelView createViewInstance(Context context, Object listBean);

    @Override
    protected abstract void bindView(CrmModelView modelView, Object listBean);

    /**
     * Decides which rows this presenter handles; accepts returns exactly its result.
     */
    public abstract boolean isMatch(ListBean listBean);
}
