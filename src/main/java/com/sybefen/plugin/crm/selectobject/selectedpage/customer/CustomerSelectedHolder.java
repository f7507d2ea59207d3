/*
 * Row holder for selected customers, adding the model view and the container it is placed in.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.customer;

import android.view.ViewGroup;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAdapter;

public class CustomerSelectedHolder extends BaseSelectedObjAdapter.BaseHolder {
    CrmModelView modelView;
    ViewGroup container;
}
