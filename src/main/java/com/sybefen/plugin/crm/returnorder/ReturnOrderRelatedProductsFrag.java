/*
 * Shows a return order's products as a list with a header that holds the order's shouldReturnMoney
 * amount. onViewCreated creates the adapter and the header's ListObjItemModelView, so
 * updateProducts has to run after the view exists. updateProducts fills both, then, when the list
 * view and activity are present, updates the list height and sets a click handler. A tapped
 * product opens RelativeProductInfoAct with the field template and that product's field data.
 * setPresenter and attachPresenter both just store the presenter.
 */
package com.sybefen.plugin.crm.returnorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commondetail.BaseScrollFragment;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.ListObjItemModelView;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.product.RelativeProductInfoAct;
import com.sybefen.plugin.crm.returnorder.adapter.RelateProductsAdapter;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderProductInfo;
import com.sybefen.plugin.crm.returnorder.contract.RelateProductsContract;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class ReturnOrderRelatedProductsFrag extends BaseScrollFragment implements RelateProductsContract.View {

    /**
     * adapter and itemModelView are created in onViewCreated; presenter is set through
     * setPresenter or attachPresenter.
     */
    private RelateProductsAdapter adapter;
    private ListObjItemModelView itemModelView;
    private RelateProductsContract.Presenter presenter;

    @Override
    public void setPresenter(RelateProductsContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    public static ReturnOrderRelatedProductsFrag newInstance() {
        return new ReturnOrderRelatedProductsFrag();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new RelateProductsAdapter(activity);

        // Inflated with no parent, so the header's root layout params are not taken from any
        // container.
        View headView = LayoutInflater.from(activity).inflate(R.layout.layout_order_relation_products_head, null, false);
        ViewGroup container = (ViewGroup) headView.findViewById(R.id.container);
        itemModelView = new ListObjItemModelView(activity);
        itemModelView.setArrowVisible(false);
        container.addView(itemModelView.getView());
        // The header is added as not selectable and before setListAdapter, which older ListView
        // versions require for headers.
        getListView().addHeaderView(headView, null, false);
        // Zero divider height removes the lines between rows.
        getListView().setDividerHeight(0);
        setListAdapter(adapter);
    }

    public void attachPresenter(RelateProductsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void updateProducts(ReturnOrderInfo orderInfo, List<ReturnOrderProductInfo> productInfos,
                               final List<UserDefinedFieldInfo> userDefinedFieldInfos,
                               final List<UserDefineFieldDataListInfo> userDefineFieldDataListInfos) {
        // The adapter and header are filled before the guard below. The guard only skips
        // updateListHeight and the click listener.
        adapter.setDataList(productInfos);
        List<ObjItemData> items = new ArrayList<>();
        // Single header item whose value is shouldReturnMoney formatted with digit grouping by
        // CrmStrUtils.formatGroupedInteger.
        items.add(new ObjItemData(0, "退货金额(元)",
                CrmStrUtils.formatGroupedInteger(orderInfo.shouldReturnMoney), ObjItemType.TEXT));
        itemModelView.bindItems(items);

        if (getListView() == null || activity == null) {
            return;
        }
        updateListHeight();
        m_setItemClick(userDefinedFieldInfos, userDefineFieldDataListInfos);
    }

    private void m_setItemClick(final List<UserDefinedFieldInfo> userDefinedFieldInfos,
                                final List<UserDefineFieldDataListInfo> userDefineFieldDataListInfos) {
        // The listener captures the two lists from this update; a later updateProducts call
        // replaces it with one holding the newer lists.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // With one header view, tapping position 1 reads index 0 of
            // userDefineFieldDataListInfos, so that list must line up one-to-one with the
            // adapter's products.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows come before the product rows
                startActivity(RelativeProductInfoAct.getIntent(
                        activity,
                        null,
                        (ArrayList<UserDefinedFieldInfo>) userDefinedFieldInfos,
                        (ArrayList) userDefineFieldDataListInfos.get(position - getListView().getHeaderViewsCount()).mUdfielddatas,
                        1));
            }
        });
    }
}
