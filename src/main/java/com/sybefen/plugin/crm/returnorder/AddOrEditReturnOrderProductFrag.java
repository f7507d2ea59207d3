/*
 * Lets the user build and edit the product list of a return order, keeps its money totals, and
 * produces the custom-field data lists to submit. Rows come from the saved return order
 * (loadProducts, then updateReturnProducts) or from a source order passed to
 * onOrderProductsLoaded. They then change through three child screens: the picker (request 208),
 * the product editor (209) and the summary editor (210). onActivityResult routes their results to
 * handleSelectedProducts, addProducts and updateTotals. selectedProducts is the shared working
 * list, while originalProducts and deletedProducts keep saved rows so getSubmitDataList can send
 * removals flagged 3 next to new and changed rows. isManualAmountRule and canEditSummary read
 * orderRule, which stays null until the host calls setOrderRule.
 */
package com.sybefen.plugin.crm.returnorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ObjectRelationSelectRequired;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.OrderProductPriceType;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldHelper;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.order.beans.GetOrderProductList542Result;
import com.sybefen.plugin.crm.order.beans.TradeProductInfo;
import com.sybefen.plugin.crm.order.contracts.GetActViewCallback;
import com.sybefen.plugin.crm.orderproduct.EditReturnOrderProductActivity;
import com.sybefen.plugin.crm.product.EditReturnOrderSummaryActivity;
import com.sybefen.plugin.crm.product.ProductCommonDefines;
import com.sybefen.plugin.crm.product.RelatedProductListFragment;
import com.sybefen.plugin.crm.product.beans.OrderTotalInfoBean;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.returnorder.adapter.AddOrEditReturnOrderProductAdapter;
import com.sybefen.plugin.crm.returnorder.api.ReturnOrderService;
import com.sybefen.plugin.crm.returnorder.beans.AddOrEditReturnOrderBean;
import com.sybefen.plugin.crm.returnorder.beans.GetReturnOrderProductListV542Result;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderProductInfo;
import com.sybefen.plugin.crm.selectobject.product.NewSelectProductActivity;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.lidroid.xutils.util.ReflectXUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddOrEditReturnOrderProductFrag extends FsFragment {
    /**
     * Packs the bean into the arguments under the key "bean", which onCreate reads back, so the
     * bean has to be Serializable to fit in the Bundle.
     */
    public static AddOrEditReturnOrderProductFrag newInstance(AddOrEditReturnOrderBean bean) {
        AddOrEditReturnOrderProductFrag frag = new AddOrEditReturnOrderProductFrag();
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments set by newInstance are preferred; the saved-state bundle is read under the
        // same key only when there are no arguments.
        if (getArguments() != null) {
            bean = (AddOrEditReturnOrderBean) getArguments().getSerializable("bean");
        } else {
            bean = (AddOrEditReturnOrderBean) savedInstanceState.getSerializable("bean");
        }
        // Seeds shouldReturnMoney from the saved return order, so the summary editor opened by the
        // totals bar starts from the stored amount before any recalculation.
        if (bean.mReturnOrderInfo != null)
            shouldReturnMoney = bean.mReturnOrderInfo.shouldReturnMoney;
    }

    /**
     * Two-decimal format for row subtotals built in handleSelectedProducts, e.g. return price 12.5
     * times amount 3 gives "37.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Working list shown by the adapter. Rows are changed in place, and rows are removed or added
     * by picker, editor and long-press results. Every such change is followed by
     * adapter.setProducts so the list view sees it.
     */
    private List<RelativeProductsData> selectedProducts = new ArrayList<>();

    NoContentView noContentView;
    LinearLayout productView;
    LinearLayout productViewTitle;
    TextView productCountText;
    ImageView editButton, addButton;
    XListView listView;
    private AddOrEditReturnOrderProductAdapter adapter;
    AddOrEditReturnOrderBean bean;
    /**
     * Field permissions for the return-order product Price and ShouldReturnMoney fields, read in
     * onCreateView. canEditSummary needs returnMoneyAuthority to equal 2, and updateTotals masks
     * the total when it is 0.
     */
    private int priceAuthority;
    private int returnMoneyAuthority;

    /**
     * Saved rows as built by updateReturnProducts, holding the same objects as selectedProducts at
     * that moment. When hasOrderLoaded is set, getSubmitDataList sends each of their data lists
     * with flag 3.
     */
    private List<RelativeProductsData> originalProducts = new ArrayList<>();
    /**
     * Saved rows the user removed by long press, picker deselection or editor result. Their data
     * lists still go out in getSubmitDataList so the removal reaches the server.
     */
    private List<RelativeProductsData> deletedProducts = new ArrayList<>();
    private List<UserDefinedFieldInfo> customFields;
    private boolean customFieldsLoaded;
    private BasicSettingHelper.OrderRule orderRule;
    /**
     * Stores the fromProductSelect flag of the last updateReturnProducts call, which is the
     * manual-amount rule result at load time, so refreshStatistics can pass the same flag on.
     */
    private boolean loadedFromServer = false;
    /**
     * Products of the source order, refilled by onOrderProductsLoaded. They are offered to the
     * picker as its local list and passed to the product editor.
     */
    private List<TradeProductInfo> tradeProducts = new ArrayList<>();
    LinearLayout statisView;
    TextView moneyText;
    private View arrowView;
    /**
     * Set in edit mode when onOrderProductsLoaded clears the rows because return money is not
     * manual. It tells getSubmitDataList to flag every original row as deleted.
     */
    private boolean hasOrderLoaded = false;
    /**
     * Id of the chosen source order. In create mode, go2SelectProduct shows a toast instead of
     * opening the picker while this is empty.
     */
    private String orderId = "";
    /**
     * Host callback captured in onAttach and cleared in onDetach. It supplies the host's root
     * view, which holds the totals bar.
     */
    private GetActViewCallback actViewCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_add_or_edit_return_order_product_frag, null);
        noContentView = view.findViewById(R.id.no_content_view);
        productView = view.findViewById(R.id.product_view);
        productViewTitle = view.findViewById(R.id.product_view_title);
        productCountText = (TextView) view.findViewById(R.id.product_view_title_count);
        editButton = (ImageView) view.findViewById(R.id.product_view_title_edit);
        addButton = (ImageView) view.findViewById(R.id.product_view_title_add);
        listView = (XListView) view.findViewById(R.id.x_list);

        // The totals bar, money text and arrow are in the host activity's layout, not in this
        // fragment's view, so they stay null when the host does not implement GetActViewCallback
        // or returns no root view.
        if (actViewCallback != null) {
            View rootView = actViewCallback.getActRootView();
            if (rootView != null) {
                statisView = rootView.findViewById(R.id.product_view_statis_view);
                moneyText = rootView.findViewById(R.id.product_view_statis_money);
                arrowView = rootView.findViewById(R.id.arrow_img);
            }
        }
        // Turns off pull-to-refresh, load-more and the pull-out header, so the list behaves as a
        // plain list of the selected products.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setEnablePullLoad(false);
        listView.setPullOutHeadViewEnable(false);
        listView.setDividerHeight(0);
        // Read before the adapter is built because the adapter receives priceAuthority when it is
        // constructed.
        priceAuthority = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.ReturnOrderProduct.value, "Price");
        returnMoneyAuthority = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.ReturnOrderProduct.value, "ShouldReturnMoney");
        adapter = new AddOrEditReturnOrderProductAdapter(activity, priceAuthority);
        listView.setAdapter(adapter);
        // Run here because arrowView was just found. setOrderRule runs it again once the rule is
        // known.
        updateArrowVisibility();
        // In create mode the placeholder shows at once. In edit mode updateReturnProducts decides
        // after the saved rows load.
        if (!bean.mIsEditModel)
            setEmptyViewVisible(true);
        noContentView.setText("");
        // The placeholder's button opens the picker, the same as the add button.
        noContentView.showButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2SelectProduct();
            }
        });
        noContentView.setButtonMarginTop(70);

        // Opens the editor with every selected row. Its result returns under 209 and goes to
        // addProducts. hasRequiredCustomField tells the editor whether required fields beyond the
        // four core ones exist.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActive()) {
                    startActivityForResult(EditReturnOrderProductActivity.getIntent(activity, selectedProducts, customFields, tradeProducts, hasRequiredCustomField()),
                            209);
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2SelectProduct();
            }
        });
        // A tap opens the editor for the tapped row only, paired with its source-order product
        // when one is found.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RelativeProductsData clickedProductData = (RelativeProductsData) listView.getItemAtPosition(position);
                List<RelativeProductsData> clickProductInfoSelectedList = new ArrayList<>();
                clickProductInfoSelectedList.add(clickedProductData);
                List<UserDefineFieldDataListInfo> udinfoDataList = new ArrayList<>();
                udinfoDataList.add(clickedProductData.dataListInfo);
                List<TradeProductInfo> tradeProductClickedList = new ArrayList<>();
                TradeProductInfo tradeProductInfoClicked = new TradeProductInfo();
                // Looks for the source-order product whose trade product id equals the row's
                // unique id. When none matches, the editor gets an empty list. Both branches
                // launch the same editor request.
                if (tradeProducts != null) {
                    for (TradeProductInfo tpif : tradeProducts) {
                        if (tpif.mTradeProductID.equals(clickedProductData.getInfo().uniqueId())) {
                            tradeProductInfoClicked = tpif;
                            tradeProductClickedList.add(tradeProductInfoClicked);
                            break;
                        }
                    }

                    startActivityForResult(EditReturnOrderProductActivity.getIntent(activity, clickProductInfoSelectedList, customFields, tradeProductClickedList, hasRequiredCustomField()),
                            209);
                } else {
                    startActivityForResult(EditReturnOrderProductActivity.getIntent(activity, clickProductInfoSelectedList, customFields, tradeProductClickedList, hasRequiredCustomField()),
                            209);
                }

            }
        });

        // A long press shows a one-option dialog. Choosing it removes the row and refreshes count,
        // totals and placeholder. Returning true consumes the long press so it does not also count
        // as a tap.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                String[] options = {""};
                DialogFragmentWrapper.showListDialog(getActivity(),
                        "", options, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence text) {
                                // The row is looked up by position again when the option is
                                // chosen, after the dialog has closed.
                                RelativeProductsData clickedProductData = (RelativeProductsData) listView.getItemAtPosition(position);
                                selectedProducts.remove(clickedProductData);
                                adapter.setProducts(selectedProducts);
                                showSelectedCount(selectedProducts.size());
                                // recalculateTotals rebuilds totalMoney and returnMoney from the
                                // remaining rows, then updateTotals displays them.
                                recalculateTotals();
                                updateTotals(totalMoney, returnMoney);
                                updateEmptyState();
                                // In edit mode a removed row not created in this session (edit
                                // flag other than 1) gets flag 3 on itself and its data list and
                                // is queued for deletion. Rows added in this session just
                                // disappear.
                                if (bean.mIsEditModel && clickedProductData.getEdit() != 1) {
                                    clickedProductData.setEdit(3);
                                    if (clickedProductData.dataListInfo != null)
                                        clickedProductData.dataListInfo.mEditFlag = 3;
                                    deletedProducts.add(clickedProductData);
                                }
                            }
                        });
                return true;
            }
        });
        // statisView is null when the host supplied no root view, so the listener is set only when
        // the bar exists.
        if (statisView != null) {
            statisView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The summary editor opens only when canEditSummary passes. It is seeded with
                    // the current shouldReturnMoney and answers under 210.
                    if (canEditSummary()) {
                        OrderTotalInfoBean bean = new OrderTotalInfoBean(0.00, "", shouldReturnMoney);
                        startActivityForResult(EditReturnOrderSummaryActivity.getIntent(activity, bean),
                                210);
                    }
                }
            });
        }
        return view;
    }

    /**
     * 打开选择产品页面
     */
    private void go2SelectProduct() {
        // CRM订单产品的选择通用框架 begin
        if (bean.mIsEditModel || !TextUtils.isEmpty(orderId)) {
            // Reached in edit mode, or in create mode once a source order id is known. In edit
            // mode the association keeps an empty id list and no object type.
            ObjectRelationSelectRequired objectRelationSelectRequired = new ObjectRelationSelectRequired();
            objectRelationSelectRequired.mDataID = new ArrayList<String>();
            // In create mode the picker is tied to the source order by object type and a one-item
            // id list.
            if (!bean.mIsEditModel) {
                List<String> list = new ArrayList<>();
                list.add(orderId);
                objectRelationSelectRequired.mObjectType = ServiceObjectType.Order.value;
                objectRelationSelectRequired.mDataID = list;
            }

            SelectProductConfig.Builder selectProductConfigBuilder = new SelectProductConfig.Builder()
                    .setAssociated(objectRelationSelectRequired);
            selectProductConfigBuilder.setBarDescription("");

            List<SelectProductInfo> selectListLP = new ArrayList<>();
            // Current rows are handed to the picker as its recover list so they come back
            // selected. A row whose info lacks a trade product id first gets the row's own id,
            // which removeUnselectedProducts later compares.
            for (RelativeProductsData rpd : selectedProducts) {
                if (TextUtils.isEmpty(rpd.getInfo().tradeProductID)) {
                    rpd.getInfo().tradeProductID = rpd.tradeProductID;
                }

                selectListLP.add(rpd.getInfo());
            }
            // The cast holds because selectListLP is created as an ArrayList just above.
            selectProductConfigBuilder.addRecoverList((ArrayList<SelectProductInfo>) selectListLP);
            selectProductConfigBuilder.setEditable(true);

            // The source order's products are converted into picker entries and offered as its
            // local list.
            List<SelectProductInfo> localList = RelatedProductListFragment.buildSelectProductInfos(tradeProducts, true);

            selectProductConfigBuilder.addLocalList((ArrayList<SelectProductInfo>) localList);

            selectProductConfigBuilder.setIsShowSpecialPrice(OrderProductPriceType.SALE_PRICE);

            SelectProductConfig selectProductConfig = selectProductConfigBuilder.build();
            // The picker's answer returns under 208, and onActivityResult reads the selection from
            // MultiProductPicker.
            startActivityForResult(NewSelectProductActivity.getIntent(activity, selectProductConfig), 208);
        } else {
            ToastUtils.show("");
        }
        // CRM订单产品的选择通用框架 end
    }

    /**
     * Copies each row's tradeProductID onto the first source-order product with the same product
     * id. Matching against a copy and removing each matched row keeps one row from pairing with
     * two order products. Example: rows A and B both for product P1 with ids r1 and r2, and order
     * products X and Y for P1, give X r1 and Y r2. Nothing happens if either list is null.
     */
    private void bindTradeProducts(List<RelativeProductsData> relativeProducts, List<TradeProductInfo> tradeProductInfos) {
        if (relativeProducts != null && tradeProductInfos != null) {
            List<RelativeProductsData> productList = new ArrayList<>();
            productList.addAll(relativeProducts);

            for (TradeProductInfo tpi : tradeProductInfos) {
                Iterator iterator = productList.iterator();

                while (iterator.hasNext()) {
                    RelativeProductsData rpd = (RelativeProductsData) iterator.next();
                    if (rpd.getInfo() != null && rpd.getInfo().mProductInfo != null
                            && TextUtils.equals(tpi.mProductID, rpd.getInfo().mProductInfo.productID)) {
                        tpi.mTradeProductID = rpd.tradeProductID;
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In create mode without a saved return order nothing is fetched and the total shows "-".
        // Otherwise the saved rows are fetched. Custom fields load in both cases.
        if (!bean.mIsEditModel && (bean.mReturnOrderInfo == null)) {
            refreshStatisticsView(isManualAmountRule(), 0, "-");
        } else {
            loadProducts();
        }
        loadCustomFields();
    }

    public void loadCustomFields() {
        // Fetches the return-order product field definitions. On success they are kept for the
        // editor and hasRequiredCustomField, and the four core ones are cached for
        // buildDataListInfo. On failure a toast shows and, if the fragment is active, the host
        // activity finishes.
        CustomFieldHelper.updateCustomField(FieldOwnerType.RETURNORDER_PRODUCT, new CustomFieldHelper.UpdateCustomFieldCallback() {
            @Override
            public void onSuccess(List<UserDefinedFieldInfo> customFieldInfoList) {
                customFields = customFieldInfoList;
                customFieldsLoaded = true;
                if (customFields != null)
                    cacheFieldInfos(customFields);
            }

            @Override
            public void onFailed(String failedMsg) {
                ToastUtils.show("");
                if (isActive())
                    activity.finish();
            }
        });
    }

    private void loadProducts() {
        // Fetches the saved return order's rows. An error toast leads to an empty list. A result
        // rebuilds the rows with their data lists.
        ReturnOrderService.getReturnOrderProductListV542(bean.mReturnOrderInfo.returnOrderID, 1,
                new WebApiExecutionCallbackWrapper<GetReturnOrderProductListV542Result>(GetReturnOrderProductListV542Result.class) {
                    @Override
                    public void showToast(String str) {
                        ToastUtils.show(str);
                        updateReturnProducts(isManualAmountRule(), null, null);
                    }

                    @Override
                    public void handleResult(GetReturnOrderProductListV542Result result) {
                        updateReturnProducts(isManualAmountRule(), result.returnOrderProducts, result.userDefineFieldDataLists);
                        // updateReturnProducts has already attached data lists by id. Mode 1 of
                        // bindDataListInfo repeats the match by returnOrderProductId over the
                        // final list.
                        if (result.userDefineFieldDataLists != null)
                            bindDataListInfo(selectedProducts, result.userDefineFieldDataLists, 1);
                    }
                });
    }

    /**
     * 更新退货单产品列表
     */
    public void updateReturnProducts(boolean fromProductSelect, List<ReturnOrderProductInfo> returnOrderProducts, List<UserDefineFieldDataListInfo> userDefineFieldDataLists) {
        // Rebuilds selectedProducts and a new originalProducts from server rows. Both lists hold
        // the same row objects, so an edit to a row shows through both. A null product list counts
        // as empty, which leaves the placeholder visible and the total as "-".
        loadedFromServer = fromProductSelect;
        selectedProducts.clear();
        originalProducts = new ArrayList<>();
        if (returnOrderProducts == null)
            returnOrderProducts = new ArrayList<>();
        for (ReturnOrderProductInfo info : returnOrderProducts) {
            // Each server row becomes a RelativeProductsData whose info mirrors the product's
            // names, price and unit, plus the row's amount, discount, sale price and subtotal.
            RelativeProductsData relativeProductsData = new RelativeProductsData("", "", false, 0);
            relativeProductsData.returnOrderId = info.returnOrderID;
            relativeProductsData.returnOrderProductId = info.returnOrderProductID;
            relativeProductsData.getInfo().mProductInfo.productID = info.productID;
            relativeProductsData.getInfo().mExtraInfo.mAmount = SafeStrUtils.parseDoubleSafe(info.amount);
            relativeProductsData.getInfo().mExtraInfo.mDiscount = info.discount;
            relativeProductsData.getInfo().mProductInfo.name = info.product.mName;
            relativeProductsData.getInfo().mProductInfo.mShowName = info.product.mShowName;
            relativeProductsData.getInfo().mProductInfo.price = info.product.mPrice;
            relativeProductsData.getInfo().mProductInfo.mShowPrice = info.product.mShowPrice;
            relativeProductsData.getInfo().mProductInfo.unit = info.product.mUnit;
            relativeProductsData.getInfo().mProductInfo.mShowUnit = info.product.mShowUnit;
            relativeProductsData.getInfo().mExtraInfo.salePrice = info.salePrice;
            relativeProductsData.getInfo().mExtraInfo.summary = info.subTotal;
            relativeProductsData.getInfo().mExtraInfo.limitOrderAmount = ReflectXUtils.parseDouble(info.saleAmount, 1.0f);
            //临时标记产品项统一id
            relativeProductsData.tradeProductID = info.returnOrderProductID;
            relativeProductsData.getInfo().tradeProductID = relativeProductsData.tradeProductID;
            // returnPrice is kept apart from the catalogue price. The return totals multiply it by
            // the amount.
            relativeProductsData.returnPrice = info.price;
            //绑定datalist：通过returnOrderProductId来绑定关联的DataListInfo
            if (userDefineFieldDataLists != null)
                relativeProductsData.dataListInfo = findDataListInfo(info.returnOrderProductID, userDefineFieldDataLists);
            selectedProducts.add(relativeProductsData);
            originalProducts.add(relativeProductsData);
        }
        adapter.setProducts(selectedProducts);
        updateEmptyState();
        // For a non-empty list, the count and money shown come from the return order header, not
        // from summing rows.
        if (returnOrderProducts.isEmpty()) {
            refreshStatisticsView(fromProductSelect, 0, "-");
        } else {
            productCount = bean.mReturnOrderInfo.returnOrderProductNum;
            refreshStatisticsView(fromProductSelect, bean.mReturnOrderInfo.returnOrderProductNum, bean.mReturnOrderInfo.shouldReturnMoney);
        }
    }

    private void showSelectedCount(int selectedCount) {
        productCountText.setText(getString(R.string.product_selected_count, selectedCount));
    }

    private DecimalFormat totalFormat = new DecimalFormat("0.00");
    public String shouldReturnMoney = "0.00";

    /**
     * Reuses the flag from the last updateReturnProducts call so callers pass only count and
     * money.
     */
    private void refreshStatistics(int productCount, String productMoney) {
        refreshStatisticsView(loadedFromServer, productCount, productMoney);
    }

    /**
     * Writes a money string to the totals bar and forwards it to the tab activity. "0.00" is
     * treated as no amount and becomes "-" before both uses, so the tab receives "-" too. Other
     * values are shown grouped through CrmStrUtils.
     */
    private void refreshStatisticsView(boolean fromOldPlace, int productCount, String productMoney) {
        if ("0.00".equals(productMoney)) {
            productMoney = "-";
        }
        if (productMoney.equals("-")) {
            moneyText.setText(productMoney);
        } else {
            moneyText.setText(CrmStrUtils.formatGroupedInteger(productMoney));
        }
        //发送给父页面tab
        if (isActive() && activity instanceof AddOrEditReturnOrderTabAct) {
            ((AddOrEditReturnOrderTabAct) activity).setHideModeViewValues(productMoney);

        }
    }

    /**
     * True only for the AmountManulProductNotMust rule, and false while no rule has been set.
     */
    private boolean isManualAmountRule() {
        return orderRule != null && (orderRule == BasicSettingHelper.OrderRule.AmountManulProductNotMust);
    }

    /**
     * The summary can be edited only when a rule is set, it is not AmountAutoProductMust, and
     * returnMoneyAuthority equals 2.
     */
    private boolean canEditSummary() {
        return orderRule != null && (orderRule != BasicSettingHelper.OrderRule.AmountAutoProductMust) && returnMoneyAuthority == 2;
    }

    /**
     * Linear search returning the first data list whose mDataid equals the id, or null. With
     * TextUtils.equals, two nulls count as equal.
     */
    private UserDefineFieldDataListInfo findDataListInfo(String returnOrderProductId, List<UserDefineFieldDataListInfo> list) {
        for (UserDefineFieldDataListInfo info : list) {
            if (TextUtils.equals(info.mDataid, returnOrderProductId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 绑定dataListInfo的产品项
     *
     * @param relativeProducts
     * @param userDefineFieldDataLists
     */
    public void bindDataListInfo(List<RelativeProductsData> relativeProducts, List<UserDefineFieldDataListInfo> userDefineFieldDataLists, int fromOrder) {
        // Attaches each data list to every row whose key equals its mDataid. The key is
        // tradeProductID in mode 0 and returnOrderProductId in mode 1, and any other mode changes
        // nothing. When two data lists share an id, the later one wins because the outer loop
        // walks the data lists.
        for (UserDefineFieldDataListInfo udflInfo : userDefineFieldDataLists) {
            for (int i = 0; i < relativeProducts.size(); i++) {
                //used for adding activity products
                if (fromOrder == 0) {
                    if (relativeProducts.get(i).tradeProductID.equals(udflInfo.mDataid)) {
                        relativeProducts.get(i).dataListInfo = udflInfo;
                    }
                }
                //used for from return order
                else if (fromOrder == 1) {
                    if (relativeProducts.get(i).returnOrderProductId.equals(udflInfo.mDataid))
                        relativeProducts.get(i).dataListInfo = udflInfo;
                }

            }
        }
    }

    /**
     * Switches between the placeholder and the product list so exactly one of them is visible.
     */
    private void setEmptyViewVisible(boolean visible) {
        if (visible) {
            productView.setVisibility(View.GONE);
            noContentView.setVisibility(View.VISIBLE);
        } else {
            noContentView.setVisibility(View.GONE);
            productView.setVisibility(View.VISIBLE);
        }
    }

    private void updateEmptyState() {
        if (selectedProducts.isEmpty() ) {
            setEmptyViewVisible(true);
        } else {
            setEmptyViewVisible(false);
        }
    }

    /**
     * Gathers the data lists to submit: current rows, queued deletions with flag 3 and, after an
     * order reload in edit mode, every original row. Fields the user may not see are then
     * stripped.
     */
    public List<UserDefineFieldDataListInfo> getSubmitDataList() {
        List<UserDefineFieldDataListInfo> dataListInfoList = new ArrayList<>();
        if (selectedProducts != null) {
            for (RelativeProductsData tmpProductsData : selectedProducts) {
                if (tmpProductsData.dataListInfo != null)
                    dataListInfoList.add(tmpProductsData.dataListInfo);
            }
        }
        for (RelativeProductsData rpd : deletedProducts)
            if (rpd.dataListInfo != null)
                dataListInfoList.add(rpd.dataListInfo);
        // Here onOrderProductsLoaded has cleared selectedProducts, so each original row is flagged
        // 3 in place and sent as a deletion.
        if (hasOrderLoaded && originalProducts != null) {
            for (RelativeProductsData rpd : originalProducts)
                if (rpd.dataListInfo != null) {
                    rpd.dataListInfo.mEditFlag = 3;
                    dataListInfoList.add(rpd.dataListInfo);
                }
        }
        removeHiddenFields(dataListInfoList);
        return dataListInfoList;
    }

    /**
     * Removes, in place, each field entry whose value FieldAuthUtils reports as lacking show
     * rights. The index moves on only when nothing was removed, so the entry that slides into slot
     * i is still checked. Example: [a, hidden, hidden, b] removes at i=1 twice, then keeps b.
     */
    private void removeHiddenFields(List<UserDefineFieldDataListInfo> dataListInfoList) {
        if (dataListInfoList != null && dataListInfoList.size() > 0) {
            for (UserDefineFieldDataListInfo listInfo : dataListInfoList) {
                List<UserDefineFieldDataInfo> udfInfos = listInfo.mUdfielddatas;
                if (udfInfos != null && udfInfos.size() > 0) {
                    for (int i = 0; i < udfInfos.size(); ) {
                        UserDefineFieldDataInfo dataInfo = udfInfos.get(i);
                        if (dataInfo != null && dataInfo.mFieldvalue != null &&
                                !FieldAuthUtils.isHasShowRight(dataInfo.mFieldvalue.mValue)) {
                            udfInfos.remove(i);
                            continue;
                        }
                        i++;
                    }
                }
            }
        }
    }

    public boolean hasNoProducts() {
        return selectedProducts.isEmpty();
    }

    /**
     * Stores the rule and refreshes the arrow, since canEditSummary depends on the rule.
     */
    public void setOrderRule(BasicSettingHelper.OrderRule orderRule) {
        this.orderRule = orderRule;
        updateArrowVisibility();
    }

    /**
     * The arrow is shown exactly when canEditSummary passes. It is skipped when the host gave no
     * arrow view.
     */
    public void updateArrowVisibility() {
        if (arrowView != null) {
            if (canEditSummary())
                arrowView.setVisibility(View.VISIBLE);
            else
                arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a source order's products and replaces tradeProducts. With manual return money, create
     * mode rebuilds the rows from the order and edit mode keeps them. Without it, rows are cleared
     * and edit mode sets hasOrderLoaded. In edit mode rows then receive trade ids through
     * bindTradeProducts.
     */
    public void onOrderProductsLoaded(String orderId, boolean isReturnMoneyManual, GetOrderProductList542Result productListResult) {
        this.orderId = orderId;
        tradeProducts.clear();
        if (productListResult.orderProducts != null)
            tradeProducts.addAll(productListResult.orderProducts);
        // Manual return money lets the order's products prefill the rows in create mode. A saved
        // list in edit mode is left as it is.
        if (isReturnMoneyManual) {
            if (!bean.mIsEditModel)
                selectedProducts = buildProductsFromTrade(productListResult.orderProducts, productListResult.userDefinedFields);
        } else {
            selectedProducts.clear();
            if (bean.mIsEditModel)
                hasOrderLoaded = true;
        }
        if (bean.mIsEditModel)
            bindTradeProducts(selectedProducts, tradeProducts);
        adapter.setProducts(selectedProducts);
        updateEmptyState();
        // The sum is skipped only for manual money in edit mode, where the saved totals remain.
        // Example: amount 2 at return price 10.00 plus amount 1 at 5.50 gives "25.50" and a count
        // of 2.
        if (!isReturnMoneyManual || !bean.mIsEditModel) {
            double productsMoney = 0;
            int productCount = 0;
            for (RelativeProductsData info : selectedProducts) {
                double price = SafeStrUtils.parseDoubleSafe(info.returnPrice);
                productsMoney += (info.getInfo().mExtraInfo.mAmount * price);
                productCount++;
            }
            shouldReturnMoney = totalFormat.format(productsMoney);
            this.productCount = productCount;
            refreshStatistics(productCount, shouldReturnMoney);
        }
    }

    private int productCount = 0;
    /**
     * Running totals: catalogue price times amount, and return price times amount, as rebuilt by
     * recalculateTotals. updateTotals displays returnMoney.
     */
    private double totalMoney = 0;
    private double returnMoney = 0;

    /**
     * Percent applied to totalMoney in handleSelectedProducts to get returnMoney. It is assigned
     * only here, so it stays 100 and the two totals come out equal. A negative value would skip
     * the discount.
     */
    private double discountPercent = 100;
    private DecimalFormat summaryFormat = new DecimalFormat("0.00");

    /**
     * Turns order products into new rows with edit flag 1 and discount "100". The return price
     * starts at the order sale price, and the amount limit equals the ordered amount. Field
     * definitions sent with the order are cached first so each fresh data list copies their
     * properties. Example: amount "3" at price "4.20" gives summary "12.60".
     */
    private List<RelativeProductsData> buildProductsFromTrade(List<TradeProductInfo> tradeProductInfos, List<UserDefinedFieldInfo> userDefinedFields) {
        if (userDefinedFields != null)
            cacheFieldInfos(userDefinedFields);
        List<RelativeProductsData> result = new ArrayList<>();
        if (tradeProductInfos != null) {
            for (TradeProductInfo tpi : tradeProductInfos) {
                RelativeProductsData productsData = new RelativeProductsData("", "", false, 0);
                productsData.tradeProductID = tpi.mTradeProductID;
                productsData.customerTradeID = tpi.mCustomerTradeID;
                productsData.getInfo().mProductInfo.productID = tpi.mProductID;
                productsData.getInfo().mExtraInfo.mAmount = SafeStrUtils.parseDoubleSafe(tpi.mAmount);
                productsData.getInfo().mExtraInfo.mDiscount = "100";
                productsData.getInfo().mProductInfo.name = tpi.mProduct.mName;
                productsData.getInfo().mProductInfo.mShowName = tpi.mProduct.mShowName;
                productsData.getInfo().mProductInfo.price = tpi.mProduct.mPrice;
                productsData.getInfo().mProductInfo.mShowPrice = tpi.mProduct.mShowPrice;
                productsData.getInfo().mProductInfo.unit = tpi.mProduct.mUnit;
                productsData.getInfo().mProductInfo.mShowUnit = tpi.mProduct.mShowUnit;
                productsData.getInfo().mExtraInfo.salePrice = tpi.mPrice;
                // Copies the order product's trade id onto the info when the info has none, so
                // buildDataListInfo uses it as mDataid.
                if (TextUtils.isEmpty(productsData.getInfo().tradeProductID)) {
                    productsData.getInfo().tradeProductID = tpi.mTradeProductID;
                }
                productsData.getInfo().mExtraInfo.limitOrderAmount = SafeStrUtils.parseDoubleSafe(tpi.mAmount);
                productsData.returnPrice = productsData.getInfo().mExtraInfo.salePrice;
                productsData.getInfo().mExtraInfo.summary = summaryFormat.format(productsData.getInfo().mExtraInfo.mAmount * SafeStrUtils.parseDoubleSafe(productsData.returnPrice));
                productsData.edit = 1;
                productsData.dataListInfo = buildDataListInfo(productsData.info);
                result.add(productsData);
            }
        }
        return result;
    }

    /**
     * Cached definitions of the core fields, read by buildDataListInfo. Each stays null until
     * cacheFieldInfos meets a field with that name.
     */
    private UserDefinedFieldInfo productIdFieldInfo;
    private UserDefinedFieldInfo amountFieldInfo;
    private UserDefinedFieldInfo priceFieldInfo;
    private UserDefinedFieldInfo subTotalFieldInfo;

    /**
     * Matches by exact field name. A later field with the same name overwrites an earlier one, and
     * other names are ignored.
     */
    public void cacheFieldInfos(List<UserDefinedFieldInfo> userDefinedFields) {
        for (UserDefinedFieldInfo fieldInfo : userDefinedFields) {
            if (fieldInfo.mFieldname.equals("ProductID")) {
                productIdFieldInfo = fieldInfo;
            } else if (fieldInfo.mFieldname.equals("Amount")) {
                amountFieldInfo = fieldInfo;
            } else if (fieldInfo.mFieldname.equals("Price")) {
                priceFieldInfo = fieldInfo;
            } else if (fieldInfo.mFieldname.equals("SubTotal")) {
                subTotalFieldInfo = fieldInfo;
            }
        }
    }

    /**
     * Builds a new data list with entries for product id (with name), amount, sale price and
     * subtotal, named after ProductCommonDefines.subtotalFields indexes 0 to 3. Property and type
     * come from the cached definition when present, otherwise from fixed fallbacks. Flag 1 and
     * mDataid set to the trade product id let mode 0 of bindDataListInfo link it.
     */
    public UserDefineFieldDataListInfo buildDataListInfo(SelectProductInfo productInfo) {
        UserDefineFieldDataListInfo info = new UserDefineFieldDataListInfo();
        info.mUdfielddatas = new ArrayList<>();
        UserDefineFieldDataInfo productIdFieldData = new UserDefineFieldDataInfo();
        productIdFieldData.mFieldname = ProductCommonDefines.subtotalFields[0];
        productIdFieldData.mFieldvalue = new UserDefineFieldValueInfo();
        productIdFieldData.mFieldvalue.mValue = productInfo.mProductInfo.productID;
        productIdFieldData.mFieldvalue.mNames = new ArrayList<>();
        productIdFieldData.mFieldvalue.mNames.add(productInfo.mProductInfo.name);
        productIdFieldData.mFieldproperty = productIdFieldInfo == null ? 1 : productIdFieldInfo.mFieldproperty;
        productIdFieldData.mFieldtype = productIdFieldInfo == null ? 16 : productIdFieldInfo.mFieldtype;
        info.mUdfielddatas.add(productIdFieldData);
        UserDefineFieldDataInfo amountFieldInfoData = new UserDefineFieldDataInfo();
        amountFieldInfoData.mFieldname = ProductCommonDefines.subtotalFields[1];
        amountFieldInfoData.mFieldvalue = new UserDefineFieldValueInfo();
        // String concatenation of the double gives forms like "3.0" for 3. syncDataFields later
        // rewrites an entry named Amount using formatTrimmedDouble.
        amountFieldInfoData.mFieldvalue.mValue = productInfo.mExtraInfo.mAmount + "";
        amountFieldInfoData.mFieldproperty = amountFieldInfo == null ? 1 : amountFieldInfo.mFieldproperty;
        amountFieldInfoData.mFieldtype = amountFieldInfo == null ? 6 : amountFieldInfo.mFieldtype;
        info.mUdfielddatas.add(amountFieldInfoData);
        UserDefineFieldDataInfo priceFieldInfoData = new UserDefineFieldDataInfo();
        priceFieldInfoData.mFieldname = ProductCommonDefines.subtotalFields[2];
        priceFieldInfoData.mFieldvalue = new UserDefineFieldValueInfo();
        priceFieldInfoData.mFieldvalue.mValue = productInfo.mExtraInfo.salePrice;
        priceFieldInfoData.mFieldproperty = priceFieldInfo == null ? 1 : priceFieldInfo.mFieldproperty;
        priceFieldInfoData.mFieldtype = priceFieldInfo == null ? 5 : priceFieldInfo.mFieldtype;
        info.mUdfielddatas.add(priceFieldInfoData);
        UserDefineFieldDataInfo subTotalFieldInfoData = new UserDefineFieldDataInfo();
        subTotalFieldInfoData.mFieldname = ProductCommonDefines.subtotalFields[3];
        subTotalFieldInfoData.mFieldvalue = new UserDefineFieldValueInfo();
        subTotalFieldInfoData.mFieldvalue.mValue = productInfo.mExtraInfo.summary;
        subTotalFieldInfoData.mFieldproperty = subTotalFieldInfo == null ? 1 : subTotalFieldInfo.mFieldproperty;
        subTotalFieldInfoData.mFieldtype = subTotalFieldInfo == null ? 5 : subTotalFieldInfo.mFieldtype;
        info.mUdfielddatas.add(subTotalFieldInfoData);
        info.mEditFlag = 1;
        info.mDataid = productInfo.tradeProductID;
        return info;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Picker result. The selection is read from MultiProductPicker rather than from
                // the intent.
                case 208:
//          订单产品的选择通用框架 回调 begin
                    ArrayList<SelectProductInfo> selectListLP = MultiProductPicker.getSelectedListLP();
                    handleSelectedProducts(selectListLP);
//          订单产品的选择通用框架 回调 end
                    break;
                // Editor result. The edited rows come back serialized under "product_info_list"
                // and are merged into the current rows.
                case 209:
                    List<RelativeProductsData> products = (List<RelativeProductsData>) data.getSerializableExtra("product_info_list");
                    int addFlag = data.getIntExtra("product_index", -1);
                    addProducts(products);
                    break;
                // Summary result. The current totals serve as defaults, so a missing extra keeps
                // its old value.
                case 210:
                    totalMoney = data.getDoubleExtra("total_money", totalMoney);
                    returnMoney = data.getDoubleExtra("should_return_money", returnMoney);
                    updateTotals(totalMoney, returnMoney);
                    break;
            }
        }
    }

    /**
     * Merges each edited row into selectedProducts. A returned row that matches no current row is
     * not added. A null list is ignored without a refresh.
     */
    public void addProducts(List<RelativeProductsData> products) {
        if (products != null) {
            for (RelativeProductsData product : products) {
                mergeProduct(product);
            }
            adapter.setProducts(selectedProducts);
            recalculateTotals();
            updateTotals(totalMoney, returnMoney);
            updateEmptyState();
        }
    }

    /**
     * Finds the current row with the same uniqueId and copies amount, discount, sale price, return
     * price and subtotal from the edited copy. Returns that row, or null when none matches.
     */
    private RelativeProductsData mergeProduct(RelativeProductsData relativeProductsData) {
        for (RelativeProductsData tempProductData : selectedProducts) {
            if (TextUtils.equals(relativeProductsData.getInfo().uniqueId(), tempProductData.getInfo().uniqueId())) {
                tempProductData.getInfo().mExtraInfo.mAmount = relativeProductsData.getInfo().mExtraInfo.mAmount;
                tempProductData.getInfo().mExtraInfo.mDiscount = relativeProductsData.getInfo().mExtraInfo.mDiscount;
                tempProductData.getInfo().mExtraInfo.salePrice = relativeProductsData.getInfo().mExtraInfo.salePrice;
                tempProductData.returnPrice = relativeProductsData.returnPrice;
                tempProductData.getInfo().mExtraInfo.summary = relativeProductsData.getInfo().mExtraInfo.summary;
                // A copy flagged 3 removes the row. A row whose data list flag is not 1 and that
                // is not yet queued is queued with the returned data list. Returning right after
                // the removal means the for-each does not continue over the changed list.
                if (relativeProductsData.dataListInfo.mEditFlag == 3) {
                    if (tempProductData.dataListInfo.mEditFlag != 1 && !deletedProducts.contains(tempProductData)) {
                        tempProductData.dataListInfo = relativeProductsData.dataListInfo;
                        deletedProducts.add(tempProductData);
                    }
                    selectedProducts.remove(tempProductData);
                } else {
                    tempProductData.dataListInfo = relativeProductsData.dataListInfo;
                }
                return tempProductData;
            }
        }
        return null;
    }

    /**
     * Recomputes both totals from zero: catalogue price times amount, and return price times
     * amount, skipping empty return prices. Example: price "8", return "6", amount 2 gives 16 and
     * 12.
     */
    public void recalculateTotals() {
        totalMoney = 0;
        returnMoney = 0;
        if (selectedProducts != null) {
            int size = selectedProducts.size();
            for (int i = 0; i < size; i++) {
                SelectProductInfo info = selectedProducts.get(i).getInfo();
                try {
                    totalMoney += SafeStrUtils.parseDoubleSafe(info.mProductInfo.price) * info.mExtraInfo.mAmount;
                } catch (Exception e) {

                }
                if (selectedProducts.get(i).returnPrice != null && !selectedProducts.get(i).returnPrice.equals(""))
                    returnMoney += SafeStrUtils.parseDoubleSafe(selectedProducts.get(i).returnPrice) * info.mExtraInfo.mAmount;
            }
        }
    }

    /**
     * Stores the totals and writes shouldReturnMoney with two decimals for the summary editor. The
     * bar is then shown, masking the amount when returnMoneyAuthority is 0 and grouping it
     * otherwise.
     */
    private void updateTotals(double totalMoney, double returnMoney) {
        this.totalMoney = totalMoney;
        this.returnMoney = returnMoney;
        shouldReturnMoney = totalFormat.format(this.returnMoney);
        statisView.setVisibility(View.VISIBLE);
        if (returnMoneyAuthority == 0) {
            moneyText.setText("*****");
        } else {
            moneyText.setText(CrmStrUtils.formatGroupedDouble(this.returnMoney));
        }
    }

    /**
     * Reconciles the picker's selection with current rows in three passes: drop rows no longer
     * selected, update the rows still selected, then add what remains as new rows. The passed list
     * is changed on the way. If required non-core fields exist, the editor opens next; otherwise
     * the view refreshes.
     */
    private void handleSelectedProducts(ArrayList<SelectProductInfo> selectProductInfoList) {
        removeUnselectedProducts(selectProductInfoList);

        // Matched entries are removed from the selection so the final loop sees only new products.
        // The index advances only when nothing was removed.
        for (int i = 0; i < selectProductInfoList.size(); ) {
            SelectProductInfo productInfo = selectProductInfoList.get(i);
            RelativeProductsData relativeProductsData = findProductData(productInfo);
            if (relativeProductsData != null) {
                double returnPrice = 0;
                try {
                    returnPrice = SafeStrUtils.parseDoubleSafe(relativeProductsData.returnPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Adds return price times the amount change, e.g. price 5 with amount 2 raised to
                // 4 adds 10. These running values are later replaced by recalculateTotals in the
                // refresh branch, or in addProducts after the editor returns.
                totalMoney += returnPrice * (productInfo.mExtraInfo.mAmount - relativeProductsData.getInfo().mExtraInfo.mAmount);
                relativeProductsData.getInfo().mExtraInfo.summary = priceFormat.format(SafeStrUtils.parseDoubleSafe(relativeProductsData.returnPrice) * productInfo.mExtraInfo.mAmount);
                // A saved row with a return-order product id and a data list becomes flag 2, so it
                // is submitted as changed.
                if (!relativeProductsData.returnOrderProductId.equals("") && relativeProductsData.dataListInfo != null) {
                    relativeProductsData.setEdit(2);
                    relativeProductsData.dataListInfo.mEditFlag = 2;
                }

                // The old amount has to stay on the row until the change above is measured. It is
                // replaced only here, before syncDataFields copies it into the data list.
                relativeProductsData.getInfo().mExtraInfo.mAmount = productInfo.mExtraInfo.mAmount;

                UserDefineFieldDataInfo udfDataInfo = new UserDefineFieldDataInfo();
                syncDataFields(relativeProductsData);
                selectProductInfoList.remove(i);
            } else {
                i++;
            }
        }

        for (SelectProductInfo selectProductInfo : selectProductInfoList) {
            RelativeProductsData tmpRPData = new RelativeProductsData("", "", false, 0);

            // A new row's return price is the sale price when FieldAuthUtils allows showing it,
            // otherwise "0.00". Subtotal and running total use the sale price either way.
            tmpRPData.returnPrice = FieldAuthUtils.isHasShowRight(selectProductInfo.mExtraInfo.salePrice) ? selectProductInfo.mExtraInfo.salePrice : "0.00";
            tmpRPData.setInfo(selectProductInfo);
            tmpRPData.getInfo().mExtraInfo.summary = priceFormat.format(SafeStrUtils.parseDoubleSafe(selectProductInfo.mExtraInfo.salePrice) * selectProductInfo.mExtraInfo.mAmount);
            tmpRPData.setEdit(1);
            totalMoney += (SafeStrUtils.parseDoubleSafe(selectProductInfo.mExtraInfo.salePrice) * selectProductInfo.mExtraInfo.mAmount);
            tmpRPData.dataListInfo = buildDataListInfo(selectProductInfo);
            // Each new row is inserted at the front, so new rows appear first, in reverse order of
            // the picker's list.
            selectedProducts.add(0, tmpRPData);
        }
        if (discountPercent < 0) {
            returnMoney = totalMoney;
        } else {
            returnMoney = totalMoney * discountPercent / 100;
        }
        // With required non-core fields the user must complete them first. The editor gets every
        // row, and its result is merged by addProducts.
        if (selectProductInfoList != null && hasRequiredCustomField()) {
            startActivityForResult(EditReturnOrderProductActivity.getIntent(activity, selectedProducts, customFields, tradeProducts, hasRequiredCustomField()), 209);
        } else {
            adapter.setProducts(selectedProducts);
            showSelectedCount(selectedProducts.size());
            recalculateTotals();
            updateTotals(totalMoney, returnMoney);
            updateEmptyState();
        }

    }

    /**
     * Copies the row's amount, trimmed by CrmStrUtils, and its subtotal into the Amount and
     * SubTotal entries of its data list. It does nothing when the row, its data list or its
     * entries are null.
     */
    private void syncDataFields(RelativeProductsData modifyProductData) {
        if (modifyProductData != null && modifyProductData.dataListInfo != null && modifyProductData.dataListInfo.mUdfielddatas != null) {
            for (UserDefineFieldDataInfo tmpUdfdata : modifyProductData.dataListInfo.mUdfielddatas) {
                if (TextUtils.equals(tmpUdfdata.mFieldname, "Amount")) {
                    tmpUdfdata.mFieldvalue.mValue = CrmStrUtils.formatTrimmedDouble(modifyProductData.getInfo().mExtraInfo.mAmount);
                } else if (TextUtils.equals(tmpUdfdata.mFieldname, "SubTotal")) {
                    tmpUdfdata.mFieldvalue.mValue = modifyProductData.getInfo().mExtraInfo.summary;
                }
            }
        }
    }

    /**
     * 移除未选择的产品
     *
     * @param productList 选择的产品
     */
    private void removeUnselectedProducts(List<SelectProductInfo> productList) {
        // A current row survives if any selected product matches it: by tradeProductID when the
        // selected product has one, otherwise by product id. Unmatched rows are removed through
        // the iterator, which allows removal mid-loop. Those not created in this session are
        // flagged 3 and queued.
        if (selectedProducts != null && productList != null) {
            Iterator<RelativeProductsData> iterator = selectedProducts.iterator();
            while (iterator.hasNext()) {
                RelativeProductsData existProduct = iterator.next();
                boolean find = false;
                for (SelectProductInfo newProduct : productList) {
                    if (!TextUtils.isEmpty(newProduct.tradeProductID)) {
                        if (TextUtils.equals(newProduct.tradeProductID, existProduct.tradeProductID)) {
                            find = true;
                            break;
                        }
                    } else {
                        if (TextUtils.equals(newProduct.mProductInfo.productID, existProduct.getInfo().mProductInfo.productID)) {
                            find = true;
                            break;
                        }
                    }
                }
                if (!find) {
                    iterator.remove();
                    if (existProduct.getEdit() != 1) {
                        existProduct.setEdit(3);
                        if (existProduct.dataListInfo != null)
                            existProduct.dataListInfo.mEditFlag = 3;
                        deletedProducts.add(existProduct);
                    }
                }
            }
        }
    }

    /**
     * Returns the first row whose info has the same uniqueId as the picked product, or null.
     */
    public RelativeProductsData findProductData(SelectProductInfo productInfo) {
        for (RelativeProductsData tempProduct : selectedProducts) {
            if (productInfo.uniqueId().equals(tempProduct.getInfo().uniqueId()))
                return tempProduct;
        }
        return null;
    }

    /**
     * True when any loaded definition is required and is not ProductID, Price, Amount or SubTotal,
     * which this fragment fills itself. False while definitions are not loaded.
     */
    private boolean hasRequiredCustomField() {
        if (customFields != null) {
            for (UserDefinedFieldInfo fieldInfo : customFields) {
                if (fieldInfo.mIsnotnull && !(TextUtils.equals(fieldInfo.mFieldname, "ProductID")
                        || TextUtils.equals(fieldInfo.mFieldname, "Price")
                        || TextUtils.equals(fieldInfo.mFieldname, "Amount")
                        || TextUtils.equals(fieldInfo.mFieldname, "SubTotal")))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host as a callback only when it implements GetActViewCallback. onCreateView
        // then uses it to find the totals bar.
        if (activity instanceof GetActViewCallback) {
            actViewCallback = (GetActViewCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment no longer refers to the departed host.
        actViewCallback = null;
    }
}
