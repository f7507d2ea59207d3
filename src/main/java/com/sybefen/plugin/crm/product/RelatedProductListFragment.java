/*
 * Shows and edits the products attached to an order or a return order, keeping productDataList,
 * the adapter, the empty view and the host activity's totals bar in step. listType, set through
 * onItemSelected, picks the behavior: types 0 and 1 price items by sale price and report through
 * updateOrderInfoLayout, types 2 and 3 total by list and return prices, types 2 to 4 report
 * through updateReturnOrderLayout, and only types 3 and 4 load from the server in onRefresh. Items
 * change through addProducts, updateProductAt and the remove methods, which tag each item with an
 * edit flag (1 new, 2 changed, 3 deleted) and move deleted items that have a server ID into
 * deletedProducts. mergeDeletedProducts then joins the live and deleted items into one list.
 */
package com.sybefen.plugin.crm.product;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.order.beans.TradeProductInfo;
import com.sybefen.plugin.crm.product.adapter.RelatedProductsListAdapter;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.product.presenter.RelativeProductListPresenter;
import com.sybefen.plugin.crm.returnorder.api.ReturnOrderService;
import com.sybefen.plugin.crm.returnorder.beans.GetReturnOrderProductListV542Result;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderProductInfo;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RelatedProductListFragment extends CrmBaseListFragment {

    /**
     * Selects per-type behavior across the class; it must be set through onItemSelected before
     * onListReady, since the adapter is given the value current at that point, and before any fill
     * or total call.
     */
    private int listType = 0;
    public RelatedProductsListActivity listActivity;
    RelatedProductsListAdapter adapter;
    private String orderId;
    /**
     * Removed items that already had a server ID, each tagged with edit flag 3; kept apart from
     * productDataList until mergeDeletedProducts joins them.
     */
    private List<RelativeProductsData> deletedProducts = new ArrayList();
    private boolean hasMoreData;
    /**
     * Filled instead of productDataList by fillOrderProducts when listType is 2.
     */
    public List<SelectProductInfo> selectedProducts = new ArrayList();
    /**
     * Items shown by the adapter, with new additions at the top; setProductList and
     * refreshProductList replace this reference with the caller's list instead of copying it.
     */
    List<RelativeProductsData> productDataList = new ArrayList();
    private double totalAmount = 0;
    /**
     * 折后总金额
     */
    private double discountedTotal = 0;
    /**
     * Percentage applied to totalAmount for types 0 and 1: 100 leaves the total unchanged, 90
     * turns 200 into 180, and any negative value skips discounting.
     */
    private double discountRate = 100.0;
    private boolean enabled = true;
    Resources resources;
    /**
     * Formats amounts with exactly two decimals, e.g. 12.5 becomes "12.50"; static, so shared by
     * every instance.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Field definitions from the last return-order response, passed to the detail screen when an
     * item is tapped.
     */
    private List<UserDefinedFieldInfo> userDefinedFields = new ArrayList<>();

    @Override
    protected CrmBaseListAbstract.Presenter buildPresenter() {
        return createRelativePresenter();
    }

    public static RelatedProductListFragment newInstance() {
        RelatedProductListFragment fragment = new RelatedProductListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;

    }

    protected CrmBaseListPresenter createRelativePresenter() {
        return new RelativeProductListPresenter(this);

    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    /**
     * Common failure path for the request callbacks: dismisses loading and stops the refresh
     * indicator before the toast, and does nothing once the fragment is inactive or has no host
     * activity.
     */
    public void showError(String errMsg) {
        if (!isActive() || listActivity == null)
            return;
        listActivity.dismissLoading();// 所有的请求的onFail都会走这里
        stopRefresh();
        ToastUtils.show(errMsg);
        refreshView();
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a RelatedProductsListActivity host is kept; with any other host listActivity stays
        // null and every method that guards on it skips the activity calls.
        if (activity instanceof RelatedProductsListActivity) {
            listActivity = (RelatedProductsListActivity) activity;
        }
        setEmptyEnabled(true);
        resources = getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Prefers the host activity's resources when one was captured in onAttach.
        if (listActivity != null) {
            resources = listActivity.getResources();
        }
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // Only list types 3 and 4 fetch from the server; other types leave the list as given. Type
        // 3 asks with mode 1 and type 4 with mode 2, and a null orderId is sent as an empty
        // string.
        if (listType == 3 || listType == 4) {
            int getAllProductType = 1;
            if (listType == 4) {
                getAllProductType = 2;
            }
            String returnOrderID = "";
            if (orderId != null) {
                returnOrderID = orderId;
            }
            ReturnOrderService.getReturnOrderProductListV542(returnOrderID, getAllProductType,
                    (new WebApiExecutionCallback<GetReturnOrderProductListV542Result>() {

                        @Override
                        public void completed(Date expiry, GetReturnOrderProductListV542Result result) {
                            handleReturnOrderProducts(expiry, result);
                        }

                        @Override
                        public Class<GetReturnOrderProductListV542Result> getTypeReferenceFHE() {
                            return GetReturnOrderProductListV542Result.class;
                        }


                        public TypeReference<WebApiResponse<GetReturnOrderProductListV542Result>> getTypeReference() {
                            return new TypeReference<WebApiResponse<GetReturnOrderProductListV542Result>>() {
                            };
                        }


                        public void handleReturnOrderProducts(Date expiry, GetReturnOrderProductListV542Result result) {
                            // A null result leaves the list and views as they are; otherwise the
                            // response replaces userDefinedFields and, through
                            // fillReturnOrderProducts with refresh true, the whole
                            // productDataList.
                            if (result != null) {
                                userDefinedFields = result.userDefinedFields;
                                fillReturnOrderProducts(result.returnOrderProducts,true);
                                adapter.setProducts(productDataList);
                                getListView()
                                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {


                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    final int position, long id) {
                                                // The tapped row is mapped back to the response by
                                                // subtracting the list's header views; e.g. with one
                                                // header, row position 3 reads
                                                // userDefineFieldDataLists entry 2, so that list
                                                // must line up with returnOrderProducts.
                                                if (!isActive() || listActivity == null)
                                                    return;
                                                RelatedProductListFragment.this.startActivity(RelativeProductInfoAct
                                                        .getIntent(listActivity, null, (ArrayList<UserDefinedFieldInfo>) userDefinedFields,
                                                                (ArrayList<UserDefineFieldDataInfo>) result.userDefineFieldDataLists.get(position - getListView().getHeaderViewsCount())
                                                                        .mUdfielddatas, 1));
                                            }
                                        });
                                if (productDataList.size() == 0) {
                                    getEmptyView().setVisibility(View.VISIBLE);
                                    getEmptyView().setText(resources.getString(R.string.add_product));
                                } else {
                                    getEmptyView().setVisibility(View.GONE);
                                }
                                // Totals are recomputed from the new items before the bottom bar
                                // reads them.
                                updateTotals();
                                updateBottomView();
                            }
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                            CrmLog.d("devuser", "failed");
                            super.failed(failureType, httpStatusCode, errorMessage);
                            showError(errorMessage);
                        }
                    }));
        }
    }

    @Override
    public void onLoadMore() {
        presenter.pullToRefresh();
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void onListReady() {
        // The adapter receives listType only here, so the type has to be chosen before the list is
        // ready.
        adapter = new RelatedProductsListAdapter(listActivity, getListType());
        getListView().setPullLoadEnable(false);
        getListView().setPullRefreshEnable(false);
        getListView().setEnablePullLoad(false);
        getListView().setPullOutHeadViewEnable(false);
        getListView().setDividerHeight(0);
        getEmptyView().setImageMarginTop(160);

        setAdapter(adapter);
        // Shows whatever productDataList already holds, so items set before the list was ready
        // appear at once; an empty or null list shows the add-product hint.
        if (productDataList != null) {
            adapter.setProducts(productDataList);
            if (productDataList.size() == 0) {
                getEmptyView().setVisibility(View.VISIBLE);
                getEmptyView().setText(resources.getString(R.string.add_product));
            } else {
                getEmptyView().setVisibility(View.GONE);
            }
            updateBottomView();
        } else {
            getEmptyView().setVisibility(View.VISIBLE);
            getEmptyView().setText(resources.getString(R.string.add_product));
        }
        stopRefresh();
    }

    public int getListType() {
        return listType;
    }

    public void onItemSelected(int type) {
        listType = type;
    }

    /**
     * Removes every item whose selected flag is set and shows a hint when none was selected. For
     * types 0 and 2 removed items are simply dropped. For types 1 and 3, an item with a server ID
     * (tradeProductID for type 1, returnOrderProductId for type 3) is tagged with edit flag 3 and
     * kept in deletedProducts. An item without one, or any item under type 4, is dropped.
     */
    public void removeSelectedProducts() {
        int count = 0;
        if (listType == 0 || listType == 2) {
            if (productDataList != null) {
                // The index advances only when the item is kept, because remove(i) shifts the next
                // item into slot i, and realCount shrinks in step; e.g. [A selected, B, C
                // selected] removes A, checks B at index 0, then removes C at index 1.
                for (int i = 0, realCount = productDataList.size(); i < realCount; ) {
                    RelativeProductsData item = productDataList.get(i);
                    if (item.getIsSelected()) {
                        count++;
                        productDataList.remove(i);
                        realCount--;
                    } else {
                        i++;
                    }
                }
            }
        } else {
            // 这是编辑里的
            if (productDataList != null) {
                for (int i = 0, realCount = productDataList.size(); i < realCount; ) {
                    RelativeProductsData item = productDataList.get(i);
                    if (item.getIsSelected()) {
                        count++;
                        if (listType == 1) {
                            if (!TextUtils.isEmpty(productDataList.get(i).tradeProductID)) {
                                productDataList.get(i)
                                        .setEdit(3);
                                productDataList.get(i).dataListInfo.mEditFlag = 3;
                                deletedProducts.add(productDataList.get(i));
                            }
                        } else if (listType == 3) {
                            if (!TextUtils.isEmpty(productDataList.get(i).returnOrderProductId)) {
                                productDataList.get(i)
                                        .setEdit(3);
                                productDataList.get(i).dataListInfo.mEditFlag = 3;
                                deletedProducts.add(productDataList.get(i));
                            }
                        }
                        productDataList.remove(i);
                        realCount--;
                    } else {
                        i++;
                    }
                }
            }
        }

        adapter.setProducts(productDataList);
        if (productDataList.size() == 0) {
            getEmptyView().setVisibility(View.VISIBLE);
            getEmptyView().setText(resources.getString(R.string.add_product));
        } else {
            getEmptyView().setVisibility(View.GONE);
        }
        // Only the item count goes to the activity here; this method does not recompute the
        // totals.
        if (isActive() && listActivity != null) {
            listActivity.updateBottomView(productDataList.size());
        }
        if (count == 0) {
            ToastUtils.show("请选择至少一个产品");
        }

    }


    @Override
    public GetFiltersByTableNameResult getSortAndFilterData() {
        return null;
    }

    /**
     * Adopts the caller's list as productDataList and switches the adapter's edit mode, doing
     * nothing before onListReady has created the adapter. isEdit is also stored in hasMoreData;
     * totals are always recomputed, but the bottom bar is refreshed only outside edit mode.
     */
    public void refreshProductList(boolean isEdit, List<RelativeProductsData> productsDatas) {
        if (adapter != null) {
            hasMoreData = isEdit;
            productDataList = productsDatas;
            adapter.setProducts(productsDatas);
            // The empty view is hidden only for a non-null list with at least one item; null or
            // empty shows the add-product hint.
            if (productsDatas != null && (productsDatas == null || productsDatas.size() >= 1)) {
                getEmptyView().setVisibility(View.GONE);
            } else {
                getEmptyView().setVisibility(View.VISIBLE);
                getEmptyView().setText(resources.getString(R.string.add_product));
            }
            adapter.setEditMode(isEdit);

            updateTotals();
            if (!isEdit) {
                updateBottomView();
            }
        }
    }

    /**
     * Applies a new selection from the picker: items missing from it are removed first, then the
     * rest are merged by addProducts without clearing. updateTotals then recomputes from scratch,
     * replacing the running sum addProducts built, before the adapter, empty view and both bottom
     * displays are refreshed.
     */
    public void updateSelectedProducts(List<SelectProductInfo> selectedProductInfos) {
        // 这里应得到所有的的移除选中的，再加入
        removeUnselectedProducts(selectedProductInfos);
        // addProducts removes matched entries from selectedProductInfos, so afterwards the
        // caller's list holds only the newly added products.
        addProducts(selectedProductInfos, false);
        updateTotals();
        adapter.setProducts(productDataList);
        if (productDataList.size() == 0) {
            getEmptyView().setVisibility(View.VISIBLE);
            getEmptyView().setText(resources.getString(R.string.add_product));
        } else {
            getEmptyView().setVisibility(View.GONE);
        }
        updateBottomView();
        if (isActive() && listActivity != null) {
            listActivity.updateBottomView(productDataList.size());
        }

    }

    /**
     * Matches by productID and removes through the iterator, so the loop stays valid while the
     * list shrinks. Items with edit flag 1, which addProducts sets on new entries, are just
     * dropped. Every other removed item is tagged with flag 3 and kept in deletedProducts. Nothing
     * happens when either list is null.
     */
    private void removeUnselectedProducts(List<SelectProductInfo> selectedProductInfos) {
        if (productDataList != null && selectedProductInfos != null) {
            for (Iterator<RelativeProductsData> productDataIt = productDataList.iterator(); productDataIt.hasNext(); ) {
                RelativeProductsData cpl = productDataIt.next();
                boolean found = false;
                for (SelectProductInfo pl : selectedProductInfos) {
                    if (TextUtils.equals(pl.mProductInfo.productID, cpl.getInfo().mProductInfo.productID)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    productDataIt.remove();
                    if (cpl.getEdit() != 1) {
                        cpl.setEdit(3);
                        cpl.dataListInfo.mEditFlag = 3;
                        deletedProducts.add(cpl);
                    }

                }
            }
        }
    }

    /**
     * Copies amount, discount, sale price, return price, summary and field data from an edited
     * copy into the item at selectedPosition; -1 means no item and changes nothing. After the
     * totals are recomputed, and only while active with a host, an item with a server ID and field
     * data gets edit flag 2 (trade ID for types 0 and 1, return ID for types 2 and 3). The
     * matching layout is then updated; type 4 gets neither.
     */
    public void updateProductAt(RelativeProductsData productDataData, int selectedPosition) {
        if (selectedPosition != -1) {
            RelativeProductsData p = productDataList.get(selectedPosition);
            p.getInfo().mExtraInfo.mAmount = productDataData.getInfo().mExtraInfo.mAmount;
            p.getInfo().mExtraInfo.mDiscount = productDataData.getInfo().mExtraInfo.mDiscount;
            p.getInfo().mExtraInfo.salePrice = productDataData.getInfo().mExtraInfo.salePrice;
            p.returnPrice = productDataData.returnPrice;
            p.getInfo().mExtraInfo.summary = productDataData.getInfo().mExtraInfo.summary;
            // The field data list is taken by reference, so the edit flag set below also lands on
            // the edited copy's object.
            p.dataListInfo = productDataData.dataListInfo;
            adapter.notifyDataSetChanged();
            updateTotals();
            if (isActive() && listActivity != null) {
                if (listType == 0 || listType == 1) {
                    if (!p.tradeProductID.equals("")) {
                        if (p.dataListInfo != null) {
                            p.setEdit(2);
                            p.dataListInfo.mEditFlag = 2;
                        }
                    }
                    listActivity.updateOrderInfoLayout(totalAmount, discountedTotal, discountRate, productDataList.size());
                } else if (listType == 3 || listType == 2) {
                    if (!p.returnOrderProductId.equals("")) {
                        if (p.dataListInfo != null) {
                            p.setEdit(2);
                            p.dataListInfo.mEditFlag = 2;
                        }
                    }
                    listActivity.updateReturnOrderLayout(totalAmount, discountedTotal, productDataList.size());
                }
            }
        }
    }

    /**
     * Merges a selection into productDataList. Products already listed get the new amount, a
     * running totalAmount update and a fresh summary, and are then taken out of
     * selectedProductInfos. What is left becomes new items inserted at the top. With refresh true
     * the list is cleared first, so every entry counts as new. The caller's list is modified in
     * place.
     */
    public void addProducts(List<SelectProductInfo> selectedProductInfos, boolean refresh) {
        if (refresh) {
            productDataList.clear();
        }

        int i = 0;
        while (i < selectedProductInfos.size()) {
            SelectProductInfo product = selectedProductInfos.get(i);
            RelativeProductsData productDataData = findProductData(product);
            if (productDataData != null) {
                if (listType == 1 || listType == 0) {
                    // Adds only the change in quantity at the item's sale price; e.g. sale price
                    // 10 with the amount going from 2 to 5 adds 10 × 3 = 30, and the summary
                    // becomes "50.00".
                    totalAmount += SafeStrUtils
                            .parseDoubleSafe(productDataData.getInfo().mExtraInfo.salePrice)
                            * (product.mExtraInfo.mAmount - productDataData.getInfo().mExtraInfo.mAmount);
                    productDataData.getInfo().mExtraInfo.summary = (decimalFormat.format(SafeStrUtils
                            .parseDoubleSafe(productDataData.getInfo().mExtraInfo.salePrice)
                            * product.mExtraInfo.mAmount));
                    if (!productDataData.tradeProductID.equals("")) {
                        if (productDataData.dataListInfo != null) {
                            productDataData.setEdit(2);
                            productDataData.dataListInfo.mEditFlag = 2;
                        }
                    }
                } else {
                    // Types other than 0 and 1 price the change at the item's return price instead
                    // of its sale price.
                    double returnProductInfoPrice = 0;
                    try {
                        returnProductInfoPrice = SafeStrUtils.parseDoubleSafe(productDataData.returnPrice);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    totalAmount += returnProductInfoPrice * (product.mExtraInfo.mAmount - productDataData.getInfo().mExtraInfo.mAmount);
                    productDataData.getInfo().mExtraInfo.summary = (decimalFormat.format(SafeStrUtils.parseDoubleSafe(productDataData.returnPrice) * product.mExtraInfo.mAmount));
                    if (!productDataData.returnOrderProductId.equals("")) {
                        if (productDataData.dataListInfo != null) {
                            productDataData.setEdit(2);
                            productDataData.dataListInfo.mEditFlag = 2;
                        }
                    }
                }
                // The old amount is overwritten only after the difference above has used it.
                productDataData.getInfo().mExtraInfo.mAmount = product.mExtraInfo.mAmount;
                UserDefineFieldDataInfo amountField = new UserDefineFieldDataInfo();

                if (listType == 1 || listType == 0) {
                    if (productDataData.dataListInfo != null) {
                        for (UserDefineFieldDataInfo item : productDataData.dataListInfo.mUdfielddatas) {
                            // Finds the custom field named ProductCommonDefines.priceFields[2] and
                            // writes the new amount into it as trimmed text; when no field
                            // matches, any write lands on the fresh placeholder and is discarded.
                            if (item.mFieldname.equals(ProductCommonDefines.priceFields[2])) {
                                amountField = item;
                                break;
                            }
                        }
                    }
                    if (amountField.mFieldvalue != null) {
                        amountField.mFieldvalue.mValue = CrmStrUtils
                                .formatTrimmedDouble(productDataData.getInfo().mExtraInfo.mAmount);

                    }
                }
                // already in the list: drop it from the incoming selection
                selectedProductInfos.remove(i);
                // continue skips i++ because remove(i) has already moved the next entry into slot
                // i.
                continue;
            }
            i++;
        }
        for (SelectProductInfo info : selectedProductInfos) {
            // Each remaining entry becomes a new item with edit flag 1 and empty IDs; its return
            // price is the sale price only if FieldAuthUtils.isHasShowRight allows showing it,
            // else "0.00".
            RelativeProductsData data = new RelativeProductsData("",
                    "", false, 0);
            if (FieldAuthUtils.isHasShowRight(info.mExtraInfo.salePrice)) {
                data.returnPrice = info.mExtraInfo.salePrice;
            } else {
                data.returnPrice = "0.00";
            }
            data.setInfo(info);
            data.getInfo().mExtraInfo.summary = (decimalFormat.format(SafeStrUtils.parseDoubleSafe(info.mExtraInfo.salePrice) *
                    info.mExtraInfo.mAmount));
            data.setEdit(1);

            // New items add their full sale price times amount to the running total.
            totalAmount += (SafeStrUtils.parseDoubleSafe(info.mExtraInfo.salePrice) * info.mExtraInfo.mAmount);
            if (listType == 1 || listType == 0) {
                data.dataListInfo = makeOrderFieldDataListInfo(info);
            } else {
                data.dataListInfo = makeReturnOrderFieldDataListInfo(info);
            }

            // Inserting at index 0 puts new items at the top in reverse selection order: selecting
            // A then B shows B above A.
            productDataList.add(0, data);
        }
        // discountedTotal follows discountRate the same way as in updateTotals.
        if (discountRate < 0) {
            discountedTotal = totalAmount;
        } else {
            discountedTotal = totalAmount * discountRate / 100.0;
        }
    }

    /**
     * Linear search by productID returning the first match or null; the argument's productID must
     * not be null because equals is called on it.
     */
    public RelativeProductsData findProductData(SelectProductInfo product) {
        for (RelativeProductsData info : productDataList) {
            if (product.mProductInfo.productID.equals(info.getInfo().mProductInfo.productID)) {
                return info;
            }
        }
        return null;
    }


    /**
     * Converts server return-order lines into items with edit flag 0, appended in server order,
     * and clears the list first when refresh is true. The return price defaults to "0" when the
     * server sends none. The summary is amount times the product's list price (3 and 12.5 give
     * 37.5 before formatting).
     */
    public void fillReturnOrderProducts(List<ReturnOrderProductInfo> returnOrderProductInfos, boolean refresh) {
        if (refresh) {
            productDataList.clear();
        }
        for (ReturnOrderProductInfo p : returnOrderProductInfos) {
            RelativeProductsData product = new RelativeProductsData(
                    "", "", false, 0);
            product.setReturnOrderId(p.returnOrderID);
            product.setReturnOrderProductId(p.returnOrderProductID);
            product.getInfo().mExtraInfo.mAmount = SafeStrUtils.parseDoubleSafe(p.amount);
            product.getInfo().mExtraInfo.mDiscount = p.discount;
            product.getInfo().mProductInfo.productID = p.productID;
            product.getInfo().mProductInfo.name = p.product.mName;
            product.getInfo().mProductInfo.mShowName = p.product.mShowName;
            product.getInfo().mProductInfo.price = p.product.mPrice;
            product.getInfo().mProductInfo.mShowPrice = p.product.mShowPrice;
            product.getInfo().mProductInfo.unit = p.product.mUnit;
            product.getInfo().mProductInfo.mShowUnit = p.product.mShowUnit;

            product.getInfo().mExtraInfo.salePrice = p.salePrice;
            product.returnPrice = p.price==null?"0":p.price;
            product.getInfo().mExtraInfo.summary = CrmStrUtils.formatTrimmedDouble(
                    product.getInfo().mExtraInfo.mAmount * SafeStrUtils
                            .parseDoubleSafe(p.product.mPrice));
            product.setEdit(0);
            productDataList.add(product);
        }
    }

    /**
     * Converts server trade lines into items, and listType decides where they go: type 1 appends
     * them to productDataList and type 2 appends their product infos to selectedProducts. Other
     * types build the items and discard them. refresh clears only the target list.
     */
    public void fillOrderProducts(List<TradeProductInfo> tradeProductInfos, boolean refresh) {
        if (refresh) {
            if (listType == 1) {
                productDataList.clear();
            } else if (listType == 2) {
                selectedProducts.clear();
            }
        }
        for (TradeProductInfo p : tradeProductInfos) {
            RelativeProductsData product = new RelativeProductsData(
                    "", "", false, 0);
            product.tradeProductID = p.mTradeProductID;
            product.customerTradeID = p.mCustomerTradeID;
            product.getInfo().mProductInfo.productID = p.mProductID;
            product.getInfo().mExtraInfo.mAmount = SafeStrUtils.parseDoubleSafe(p.mAmount);
            product.getInfo().mExtraInfo.mDiscount = p.mDiscount;
            product.getInfo().mProductInfo.name = p.mProduct.mName;
            product.getInfo().mProductInfo.mShowName = p.mProduct.mShowName;
            product.getInfo().mProductInfo.price = p.mProduct.mPrice;
            product.getInfo().mProductInfo.mShowPrice = p.mProduct.mShowPrice;
            product.getInfo().mProductInfo.unit = p.mProduct.mUnit;
            product.getInfo().mProductInfo.mShowUnit = p.mProduct.mShowUnit;

            // Sale price is the list price scaled by the discount percentage, e.g. price 50 with
            // discount 80 gives "40.00".
            product.getInfo().mExtraInfo.salePrice = decimalFormat.format(SafeStrUtils.parseDoubleSafe(p.mProduct.mPrice) * SafeStrUtils.parseDoubleSafe(p.mDiscount) / 100.0);
            if (listType == 1) {
                productDataList.add(product);
            } else if (listType == 2) {
                selectedProducts.add(product.getInfo());
            }
        }
    }

    /**
     * Static variant of fillOrderProducts that returns a new list of product infos instead of
     * touching fragment state. Unlike fillOrderProducts it takes the sale price straight from the
     * line's mPrice, and it also records the line amount as limitOrderAmount.
     */
    public static List buildSelectProductInfos(List<TradeProductInfo> tradeProductInfos, boolean refresh) {
        ArrayList<SelectProductInfo>selectProductInfos=new ArrayList<>();
        if (refresh) {
            selectProductInfos.clear();
        }
        for (TradeProductInfo p : tradeProductInfos) {
            RelativeProductsData product = new RelativeProductsData(
                    "", "", false, 0);
            product.tradeProductID = p.mTradeProductID;
            product.customerTradeID = p.mCustomerTradeID;
            product.getInfo().mProductInfo.productID = p.mProductID;
            product.getInfo().mExtraInfo.mAmount = SafeStrUtils.parseDoubleSafe(p.mAmount);
            product.getInfo().mExtraInfo.mDiscount = p.mDiscount;
            product.getInfo().mProductInfo.name = p.mProduct.mName;
            product.getInfo().mProductInfo.mShowName = p.mProduct.mShowName;
            product.getInfo().mProductInfo.price = p.mProduct.mPrice;
            product.getInfo().mProductInfo.mShowPrice = p.mProduct.mShowPrice;
            product.getInfo().mProductInfo.unit = p.mProduct.mUnit;
            product.getInfo().mProductInfo.mShowUnit = p.mProduct.mShowUnit;
            product.getInfo().mExtraInfo.salePrice = p.mPrice;
            product.getInfo().mExtraInfo.limitOrderAmount = SafeStrUtils.parseDoubleSafe(p.mAmount);
            // The trade line's ID is copied onto the product info only when that info has none
            // yet.
            if (TextUtils.isEmpty(product.getInfo().tradeProductID)) {
                product.getInfo().tradeProductID = p.mTradeProductID;
            }
            selectProductInfos.add(product.getInfo());
        }
        return selectProductInfos;
    }

    /**
     * Recomputes the totals from productDataList by listType. Types 0 and 1 sum sale price times
     * amount and apply discountRate. Types 2 and 3 put list price times amount into totalAmount
     * and return price times amount into discountedTotal, skipping items with no return price.
     * Other types leave both totals unchanged. E.g. for type 3, one item with list price 20,
     * return price 15 and amount 3 gives 60 and 45.
     */
    public void updateTotals() {
        switch (listType) {
            case 0:
            case 1:
                totalAmount = 0.00;
                if (productDataList != null) {
                    SelectProductInfo item;
                    for (int i = 0, size = productDataList.size(); i < size; i++) {
                        item = productDataList.get(i).getInfo();
                        totalAmount += (SafeStrUtils.parseDoubleSafe(item.mExtraInfo.salePrice) * item.mExtraInfo.mAmount);
                    }
                }
                if (discountRate < 0)
                    discountedTotal = totalAmount;
                else
                    discountedTotal = totalAmount * discountRate / 100.0;
                break;
            case 3:
            case 2:
                totalAmount = 0.00;
                discountedTotal = 0.00;

                if (productDataList != null) {
                    SelectProductInfo item;
                    for (int i = 0, size = productDataList.size(); i < size; i++) {
                        item = productDataList.get(i).getInfo();
                        try {
                            totalAmount += (SafeStrUtils.parseDoubleSafe(item.mProductInfo.price) * item.mExtraInfo.mAmount);
                        } catch (Exception e) {
                        }
                        if (productDataList.get(i).returnPrice != null && !productDataList.get(i).returnPrice.equals("")) {
                            discountedTotal += (SafeStrUtils.parseDoubleSafe(productDataList.get(i).returnPrice) * item.mExtraInfo.mAmount);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Replaces the list reference without touching the adapter, empty view or totals.
     */
    public void setProductList(List<RelativeProductsData> ps) {
        productDataList = ps;
    }

    public void setOrderId(String tradeId) {
        orderId = tradeId;
    }

    public List<RelativeProductsData> getProductList() {
        return productDataList;
    }

    /**
     * Pushes the current totals and item count to the host activity: the order layout with
     * discountRate for types 0 and 1, the return-order layout for types 2 to 4. The totals are
     * read as they stand, so updateTotals has to run first for recent changes to show.
     */
    public void updateBottomView() {
        if (!isActive() || listActivity == null)
            return;
        switch (listType) {
            case 1:
            case 0:
                listActivity.updateOrderInfoLayout(totalAmount, discountedTotal, discountRate, productDataList.size());
                break;
            case 2:
            case 3:
            case 4:
                listActivity.updateReturnOrderLayout(totalAmount, discountedTotal, productDataList.size());
                break;
        }
    }


    /**
     * Returns live and deleted items in one list by appending one onto the other: live items go
     * into deletedProducts when it holds at least as many, otherwise deleted items go into
     * productDataList. E.g. 3 deleted and 2 live items return deletedProducts with all 5. The
     * returned list is the field itself, so the merge changes it. Null is returned if either list
     * is null.
     */
    public List<RelativeProductsData> mergeDeletedProducts() {
        List<RelativeProductsData> mergedList = null;
        if (deletedProducts != null && productDataList != null) {
            if (deletedProducts.size() >= productDataList.size()) {
                for (RelativeProductsData info : productDataList) {
                    deletedProducts.add(info);
                }
                mergedList = deletedProducts;
            } else {
                for (RelativeProductsData info : deletedProducts) {
                    productDataList.add(info);
                }
                mergedList = productDataList;
            }
        }
        return mergedList;
    }

    /**
     * Seeds the totals and discount rate without recomputing; a later updateTotals for types 0 to
     * 3 overwrites the two totals but keeps discountRate.
     */
    public void setTotals(double discountRate, double discountedTotal, double totalAmount) {
        this.discountRate = discountRate;
        this.discountedTotal = discountedTotal;
        this.totalAmount = totalAmount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Builds custom field data for a new order item through the host activity; null when inactive
     * or hostless, which leaves the new item without field data.
     */
    public UserDefineFieldDataListInfo makeOrderFieldDataListInfo(SelectProductInfo info) {
        if (!isActive() || listActivity == null) {
            return null;
        }
        return listActivity.makeUserDefineFieldDataListInfoForOrder(info);
    }

    /**
     * Return-order counterpart of makeOrderFieldDataListInfo, with the same null case.
     */
    public UserDefineFieldDataListInfo makeReturnOrderFieldDataListInfo(SelectProductInfo info) {
        if (!isActive() || listActivity == null) {
            return null;
        }
        return listActivity.makeUserDefineFieldDataListInfoForReturnOrder(info);
    }
}
