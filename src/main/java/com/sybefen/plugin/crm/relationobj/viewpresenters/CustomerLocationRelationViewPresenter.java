/*
 * Presents customer address entries in a shared list. accepts takes list beans whose object type
 * is the customer-location type. createViewInstance and bindView build the address row and fill it
 * from the bean's CustomerLocationInfo payload. getKey and getItemId read the location ID and
 * update time from a location record. Binding sets the title, the subtitle and its colour, the two
 * address flags, and a map icon that opens the host map only when both coordinates are non-zero.
 * openDetail reaches an empty onLocationClick hook, so a row tap does nothing unless a subclass
 * overrides it.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.location.PluginFsLocationResult;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextSpecialForAddress;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

/**
 * 客户地址中间对象viewPresenter
 */
public class CustomerLocationRelationViewPresenter extends BaseListViewPresenter {

    @Override
    protected CrmModelView createViewInstance(Context context, Object data) {
        return createAddressView(context, (ListBean) data);
    }

    @Override
    public String getKey(Object data) {
        // A null record gives a null key rather than an exception.
        return getInfoLocationId((CustomerLocationInfo) data);
    }

    @Override
    public void openDetail(Activity activity, Object data) {
        onLocationClick(activity, (CustomerLocationInfo) data);
    }

    @Override
    protected void bindView(CrmModelView view, Object data) {
        bindAddressView(view, (ListBean) data);
    }

    @Override
    public long getItemId(Object data) {
        // A null record gives id 0. Otherwise the id is the update time, so it changes whenever
        // the record's update time changes.
        return getInfoUpdateTime((CustomerLocationInfo) data);
    }

    @Override
    public boolean accepts(Object object) {
        return isCustomerLocationBean((ListBean) object);
    }

    /**
     * True only for a non-null bean whose type is customer location. A null bean or a null type
     * gives false instead of throwing.
     */
    public boolean isCustomerLocationBean(ListBean listBean) {
        return listBean != null && listBean.objectType != null && listBean.objectType == ServiceObjectType.CustomerLocation;
    }

    public long getInfoUpdateTime(CustomerLocationInfo info) {
        // Returns 0 for a null record, which is the same id as a record whose update time is 0.
        return info == null ? 0 : info.getUpdateTime();

    }

    public String getInfoLocationId(CustomerLocationInfo info) {
        return info == null ? null : info.getLocationID();
    }

    /**
     * Does nothing unless the view is the address row from createAddressView and the bean carries
     * data. Any non-null data is cast to CustomerLocationInfo.
     */
    protected void bindAddressView(CrmModelView modelview, final ListBean relationObjBean) {
        if (modelview instanceof ObjModelTextSpecialForAddress) {
            ObjModelTextSpecialForAddress addressView = (ObjModelTextSpecialForAddress) modelview;
            if (relationObjBean.data != null) {
                final CustomerLocationInfo locationInfo = (CustomerLocationInfo) relationObjBean.data;
                // A zero in either coordinate counts as no position. For example, longitude 0 with
                // latitude 31.2 hides the icon. INVISIBLE keeps the icon's space in the layout,
                // unlike GONE.
                if (locationInfo.getLongitude() == 0 || locationInfo.getLatitude() == 0) {
                    addressView.getRightIcon().setVisibility(View.INVISIBLE);
                } else {
                    addressView.getRightIcon().setVisibility(View.VISIBLE);
                    addressView.getRightIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The coordinates are read from the captured record at click time and
                            // handed to the host map service, using the clicked view's context.
                            FsLocationResult locationResult = new FsLocationResult(locationInfo.getLatitude(), locationInfo.getLongitude());
                            locationResult.setAddress(locationInfo.getHouseNo());
                            HostInterfaceManager.getIMap().showAddress(v.getContext(), new PluginFsLocationResult(locationResult.getLatitude(), locationResult.getLongitude()));
                        }
                    });
                }
                // With no house number, the subtitle is a fixed placeholder in a grey colour.
                // Otherwise it is the house number in the title colour resource. In both branches
                // the title falls back to "--" when the location type name is empty.
                if (TextUtils.isEmpty(locationInfo.getHouseNo())) {
                    addressView.setSubtitleColor(Color.parseColor("#AAADB3"));
                    addressView.setTitleAndSubtitle(CrmStrUtils.defaultIfEmpty(locationInfo.getLocationTypeName(), "--"), "无详细地址");
                } else {
                    addressView.setSubtitleColor(addressView.getContext().getResources().getColor(R.color.model_title_one_color));
                    addressView.setTitleAndSubtitle(CrmStrUtils.defaultIfEmpty(locationInfo.getLocationTypeName(), "--"), locationInfo.getHouseNo());
                }
                // The receiver-address and main-address flags go to the row, which sets its
                // address visibility from them.
                addressView.setAddressVisibility(locationInfo.isReceiverAddress(), locationInfo.isMainAddress());
            }
        }
    }

    /**
     * Always creates a new address row. The bean is not consulted.
     */
    protected CrmModelView createAddressView(Context context, ListBean listBean) {
        return new ObjModelTextSpecialForAddress(context);
    }

    /**
     * Empty hook reached from openDetail. Override it for a row tap to have any effect.
     */
    public void onLocationClick(Activity activity, CustomerLocationInfo info) {
    }

}
