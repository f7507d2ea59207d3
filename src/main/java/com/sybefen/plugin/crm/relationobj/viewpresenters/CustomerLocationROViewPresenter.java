/*
 * Handles customer address cards. Every bind records its bean in currentBean, then replaces the
 * footer's click action with an address call on contractView, which is cast to CrmObjsFragment.
 * Tapping a row opens the address screen, and it allows editing only if the last bound bean has
 * the address-edit permission. Relating is never offered, so the header shows only the add icon,
 * and only when the address-add permission is present.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.multiaddress.MultiAddressAct;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;

public class CustomerLocationROViewPresenter extends BaseRelationObjViewPresenter<CustomerLocationInfo> {
    /**
     * Holds the bean from the most recent bind, shared by every card this presenter binds;
     * showDetail reads its permissions.
     */
    private RelationObjBean currentBean;
    public CustomerLocationROViewPresenter(RelationObjContract.View contractView) {
        super(contractView);
    }

    /**
     * The cast requires RelationObjBean data; null is rejected by isCustomerLocation.
     */
    @Override
    public boolean accepts(Object data) {
        return isCustomerLocation((RelationObjBean) data);
    }

    @Override
    public void bindInnerData(Context context, ObjListModelView parentView, CrmModelView view, CustomerLocationInfo data, int position) {
        bindInfo(context, parentView, view, data, position);
    }

    /**
     * Forwards to the typed override below, so the currentBean and footer changes apply.
     */
    @Override
    protected void bindView(CrmModelView view, Object data) {
        bindView(view, (RelationObjBean) data);
    }

    @Override
    public void handleInnerClick(Context context, ObjListModelView parentView, CrmModelView view, CustomerLocationInfo data, int position) {
        showDetail(context, parentView, view, data,position);
    }

    public void bindInfo(final Context context, ObjListModelView parentView, CrmModelView view, CustomerLocationInfo data, int position) {

    }

    /**
     * Opens the add screen with the source record's id and name, plus the two fixed flags false
     * and true.
     */
    @Override
    protected Intent buildAddIntent(Context context, RelationObjBean beans) {
        return MultiAddressAct.getAddIntent(context, beans.sourceDataId,beans.sourceDataName,false,true);
    }

    /**
     * Null rows are ignored. The edit flag is true only when currentBean is a CustomerLocation
     * bean whose auth list contains Customer_Location_Edit.
     */
    public void showDetail(Context context, ObjListModelView parentView, CrmModelView view, CustomerLocationInfo data, int position) {
        if (data!=null) {
            context.startActivity(MultiAddressAct.getInfoIntent(context,data,
                    currentBean!=null && currentBean.objectType == ServiceObjectType.CustomerLocation?
                            AllAuthUtils.isContainPermission(currentBean.objectWithFunc.authDataList, AllAuthEnum.Customer_Location_Edit):false));
        }
    }

    public boolean isCustomerLocation(RelationObjBean bean) {
        return bean != null && bean.objectType != null && bean.objectType == ServiceObjectType.CustomerLocation;
    }

    /**
     * Always false, so addHeaderIcons goes to the add branch and the full-list config never offers
     * relating.
     */
    @Override
    public boolean hasRelateAuth(RelationObjBean bean) {
        return false;
    }

    /**
     * For a CustomerLocation bean this checks Customer_Location_Add in the auth list; any other
     * type gives false.
     */
    @Override
    public boolean hasAddAuth(RelationObjBean bean) {
        return bean.objectType == ServiceObjectType.CustomerLocation? AllAuthUtils.isContainPermission(bean
            .objectWithFunc.authDataList, AllAuthEnum.Customer_Location_Add):false;
    }

    /**
     * The base bind runs first and sets the footer listener; this method then overwrites it, so
     * the footer calls openAddress in place of toAllRelationObjsView.
     */
    @Override
    protected void bindView(CrmModelView view, final RelationObjBean bean) {
        super.bindView(view, bean);
        if (view instanceof ObjListModelView) {
            currentBean = bean;
            ((ObjListModelView) view).totalCountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CrmObjsFragment)contractView).openAddress(bean);
                }
            });
        }
    }
}
