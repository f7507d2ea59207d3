/*
 * Base for presenters that turn a ListBean into a row view. createView routes through
 * createItemView, which builds the view with ModelViewPresenter's own createView and then adds a
 * selector background when hasItemBackground returns true. Subclasses supply the row id, the
 * unique key and how to open a detail page for a row object of type T. extractResult returns null
 * unless overridden.
 */
package com.sybefen.plugin.crm.commonlist.viewpresenters;

import android.app.Activity;
import android.content.Context;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;

public abstract class BaseListViewPresenter<T> extends ModelViewPresenter {
    /**
     * 由Presenter来决定如何创建View。
     * @param context
     * @param abstractBean 这里是指传入的ListBean。
     * @return
     */
    @Override
    public CrmModelView createView(Context context, Object abstractBean) {
        // Going through createItemView makes the background hook apply to every row this presenter
        // creates.
        CrmModelView crmModelView = createItemView(context, (ListBean)abstractBean);
        return crmModelView;
    }

    @Override
    protected Object extractResult(CrmModelView modelView, Object abstractBean) {
        return extractResult(modelView, (ListBean)abstractBean);
    }

    protected Object extractResult(CrmModelView modelView, ListBean bean) {
        // Default result for the typed overload that the Object version forwards to.
        return null;
    }

    //是否需要给Item添加背景
    protected boolean hasItemBackground() {
        // Subclasses return true to get the attach_item_selector background on their rows.
        return false;
    }


    /**
     * ItemId
     * @param t
     * @return
     */
    public abstract long getItemId(T t);

    /**
     * 返回对象的唯一标识，一般为Id。
     * @param t
     * @return
     */
    public abstract String getKey(T t);

    /**
     * 打开对象的详情页。
     * @param t
     */
    public abstract void openDetail(Activity activity, T t);

    /**
     * 在创建ViewModel的时候需要调用该函数。
     * @param bean
     * @return
     */
    public CrmModelView createItemView(Context context, ListBean bean) {
        // Calls the superclass version directly; calling this class's createView here would route
        // back into createItemView and never end.
        CrmModelView modelView = super.createView(context, bean);
        if (hasItemBackground()) {
            modelView.getView().setBackgroundResource(R.drawable.attach_item_selector);
        }

        return modelView;
    }
}
