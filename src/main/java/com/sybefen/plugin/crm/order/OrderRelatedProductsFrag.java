/*
 * Shows an order's products as a list under a header that holds three summary rows (product total,
 * whole-order discount, order amount) and an optional row that opens the order's returned
 * products. Data arrives through updateProducts, which stores it even when the view does not exist
 * yet; onViewCreated then calls it again with the stored values, so data delivered early is still
 * bound. Refreshes are lazy: an AddReturnOrder event refreshes at once when the fragment is
 * current, and otherwise sets needsRefresh so the next onCurrent reloads. Tapping a product opens
 * its detail screen with that row's custom field data.
 */
package com.sybefen.plugin.crm.order;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ClickModel1;
import com.sybefen.plugin.crm.commondetail.BaseScrollFragment;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.ListObjItemModelView;
import com.sybefen.plugin.crm.order.beans.GetOrderProductList542Result;
import com.sybefen.plugin.crm.order.contracts.RelationProductsContract;
import com.sybefen.plugin.crm.product.RelatedProductsListActivity;
import com.sybefen.plugin.crm.product.RelativeProductInfoAct;
import com.sybefen.plugin.crm.product.beans.OrderTotalInfoBean;
import com.sybefen.plugin.crm.returnorder.events.AddReturnOrder;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderRelatedProductsFrag extends BaseScrollFragment implements RelationProductsContract.View {


    private RelationProductsAdapter adapter;
    private ListObjItemModelView infoView;
    private ClickModel1 returnView;
    private View dividerView;
    private GetOrderProductList542Result productList;
    private RelationProductsContract.Presenter relationPresenter;
    /**
     * Starts true so that the first onCurrent loads data without any event.
     */
    private boolean needsRefresh = true;
    /**
     * Becomes true the first time onCurrent runs and is not set back to false in this class.
     */
    private boolean isVisibleToUser = false;
    /**
     * Fixes two decimals, e.g. 7.5 is shown as "7.50" and 10 as "10.00".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    CustomerOrderInfo orderInfo;


    @Override
    public void setPresenter(RelationProductsContract.Presenter presenter) {
        // Delegates to setRelationPresenter, so both ways of setting the presenter share one
        // field.
        setRelationPresenter(presenter);
    }

    public static OrderRelatedProductsFrag newInstance() {
        OrderRelatedProductsFrag relatedFrag = new OrderRelatedProductsFrag();
        return relatedFrag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and header views exist only from here on, which is why updateProducts
        // returns early while getView() is null.
        adapter = new RelationProductsAdapter(getActivity());
        View vTop = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_relation_products_head, null, false);
        ViewGroup container = (ViewGroup) vTop.findViewById(R.id.container);
        infoView = new ListObjItemModelView(getActivity());
        infoView.setIsShowDivider(false);
        returnView = new ClickModel1(getActivity());
        container.addView(infoView.getView());
        dividerView = createDividerView();
        container.addView(dividerView);
        container.addView(returnView.getView());
        returnView.setContent("");
        returnView.setTitle("\u9000\u8d27\u5355\u4ea7\u54c1");
        returnView.getTitleTextView().setTextColor(Color.parseColor("#8a8f99"));
        returnView.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        returnView.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // orderInfo stays null until the first updateProducts, and until then a tap does
                // nothing.
                if (orderInfo != null) {
                    OrderTotalInfoBean orderTotalInfoBean =
                            new OrderTotalInfoBean(0.0, orderInfo.returnMoney, orderInfo.sumTotalReturnMoney);
                    startActivity(RelatedProductsListActivity.getLookReturnProductIntentForOrder(getActivity(), orderInfo.customerTradeID, orderTotalInfoBean));
                }
            }
        });
        returnView.setIsShowDivider(false);
        // The header is added as not selectable, and it still counts in item positions, which the
        // click handler corrects for.
        getListView().addHeaderView(vTop, null, false);
        getListView().setDividerHeight(0);
        setListAdapter(adapter);
        // Rebinds any order and product data that arrived before the view was created.
        updateProducts(orderInfo, productList);
    }


    private View createDividerView() {
        View dividerView = new View(getActivity());
        // The divider is 0.5dp tall and full width, converted to pixels for this screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.dip2px(activity, 0.5f));
        dividerView.setLayoutParams(params);
        // The margin set here still applies because the view holds this same params object.
        params.leftMargin = FSScreen.dip2px(getActivity(), 12);
        dividerView.setBackgroundResource(R.color.divider_gray_1);
        return dividerView;
    }


    @Override
    public void updateProducts(CustomerOrderInfo orderInfo, GetOrderProductList542Result result) {
        // Both values are stored before the guard, so a call made before the view exists is not
        // lost.
        this.orderInfo = orderInfo;
        this.productList = result;
        if (productList == null || orderInfo == null || getView() == null) {
            return;
        }
        // The return row and its divider are shown or hidden together, so no stray divider
        // remains.
        if (productList.hasReturnOrder) {
            dividerView.setVisibility(View.VISIBLE);
            returnView.getView().setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
            returnView.getView().setVisibility(View.GONE);
        }
        adapter.setDataList(productList.orderProducts);
        List<ObjItemData> objItemDataList = new ArrayList<>();
        objItemDataList.add(new ObjItemData(0, "\u4ea7\u54c1\u5408\u8ba1(\u5143)", orderInfo.totalMoney, ObjItemType.TEXT));
        // The discount string is parsed and reformatted, e.g. "10" becomes "10.00". A non-numeric
        // value throws NumberFormatException, and null throws NullPointerException.
        ObjItemData dataBillDisCount = new ObjItemData(1, "\u6574\u5355\u6298\u6263(%)", priceFormat.format(Double.parseDouble(orderInfo.discount)), ObjItemType.TEXT);
        // Only the second and third summary rows get the 2dp padding.
        dataBillDisCount.setPadding(FSScreen.dip2px(getContext(), 2), 0);
        objItemDataList.add(dataBillDisCount);
        ObjItemData dataAmount = new ObjItemData(2, "\u9500\u552e\u8ba2\u5355\u91d1\u989d(\u5143)", orderInfo.tradeMoney, ObjItemType.TEXT);
        dataAmount.setPadding(FSScreen.dip2px(getContext(), 2), 0);
        objItemDataList.add(dataAmount);
        infoView.bindItems(objItemDataList);
        updateListHeight();
        // The listener is replaced on every update so that it reads the latest result.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // List positions include header rows, so subtracting getHeaderViewsCount gives the
                // data index. With one header, position 1 reads userDefineFieldDataLists entry 0.
                startActivity(RelativeProductInfoAct.getIntent(activity, null,
                        (ArrayList) result.userDefinedFields,
                        (ArrayList) result.userDefineFieldDataLists.get(position - getListView().getHeaderViewsCount()).mUdfielddatas, 0));
            }
        });
    }

    /**
     * Refreshes at once when visible. Otherwise it sets a flag so that onCurrent loads the
     * data later. relationPresenter must already be set.
     */
    final void refreshIfNeeded() {
        if (isVisibleToUser) {
            relationPresenter.refreshProducts();
        } else {
            needsRefresh = true;
        }
    }


    @Override
    public void onCurrent() {
        super.onCurrent();
        isVisibleToUser = true;
        // If the presenter is not set yet, needsRefresh stays true and a later onCurrent performs
        // the load.
        if (relationPresenter != null && needsRefresh) {
            relationPresenter.refreshProducts();
            needsRefresh = false;
        }
    }

    @Override
    protected List<ISubscriber> getSubscribers() {
        // The base class's subscribers are kept, and one more is added to them.
        List<ISubscriber> _subscribers = super.getSubscribers();

        // Creating a return order changes this order's products, so an AddReturnOrder event
        // triggers a refresh, delivered through onEventMainThread.
        _subscribers.add(new MainSubscriber<AddReturnOrder>() {
            @Override
            public void onEventMainThread(AddReturnOrder event) {
                refreshIfNeeded();
            }
        });
        return _subscribers;
    }


    public void setRelationPresenter(RelationProductsContract.Presenter relationPresenter) {
        this.relationPresenter = relationPresenter;
    }
}
