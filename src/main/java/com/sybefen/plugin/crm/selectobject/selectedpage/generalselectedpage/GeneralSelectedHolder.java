/*
 * Row holder for the general selected page; it adds the row's model view and the container that
 * hosts it.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.generalselectedpage;

import android.view.ViewGroup;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAdapter;

public class GeneralSelectedHolder extends BaseSelectedObjAdapter.BaseHolder {
    CrmModelView modelView;
    ViewGroup container;
}
