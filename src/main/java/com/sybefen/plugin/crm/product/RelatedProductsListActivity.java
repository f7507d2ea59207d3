/*
 * Hosts the product list for a sales order or a return order. It reads the mode, products and
 * totals from the launching Intent or from saved state, fetches the product custom-field
 * definitions and their permissions, then attaches a RelatedProductListFragment that shows and
 * edits the list. The picker, item-edit and summary-edit screens are started with fixed request
 * codes, and onActivityResult routes their results back into the fragment and the money fields.
 * The fields from, totalMoney, shouldPayMoney, discount and myProductList are shared state, read
 * by the title bar, the summary layouts and the result Intent built in onClickConfirm. setTitle
 * must run before the summary update methods, because it looks up their views.
 */
package com.sybefen.plugin.crm.product;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ObjectRelationSelectRequired;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.OrderProductPriceType;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldHelper;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.order.beans.TradeProductInfo;
import com.sybefen.plugin.crm.product.beans.OrderTotalInfoBean;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.selectobject.product.NewSelectProductActivity;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the inherited mCommonTitleView, mContext, showLoading and dismissLoading for the title bar,
 * the picker launch and the loading indicator shown around custom-field fetches.
 */
public class RelatedProductsListActivity extends BaseActivity {
    /**
     * Created once, in addFragment, and null until the custom-field fetch has finished. onResume
     * uses this null to tell the first resume from later ones.
     */
    private RelatedProductListFragment mFragment;
    /**
     * Keys shared by the launching Intent, the saved-state bundle and the result Intent returned
     * by onClickConfirm.
     */
    public static final String FROM = "from";
    public static final String ID = "id";
    private static final String TITLE_NAME = "title_name";
    public static final String PRODUCT_LIST = "product_list";
    public static final String PRODUCT_KINDS = "order_kinds";
    public static final String SHOULDPAY_MONY = "shouldpay_money";
    public static final String TOTAL_MONEY = "total_money";
    public static final String ORDER_PRODUCT_LIST = "return_order_list";
    public static final String TOTAL_INFO = "total_info";

    /**
     * Launch modes stored in from. They decide which extras are read, how the picker is
     * configured, which item editor opens and which summary layout applies.
     */
    public static final int FROM_ORDER_NEW = 0;
    public static final int FROM_ORDER_EDIT = 1;
    public static final int FROM_RETURN_ORDER_NEW = 2;
    public static final int FROM_RETURN_ORDER_EDIT = 3;
    public static final int FROM_RETURN_PRODUCT_IN_ORDER = 4;

    private static final String EDITABLE = "editable";

    /**
     * This key carries an OrderRule from the order factories. From the return-order factories it
     * carries either an OrderRule or a Boolean, so readers check its type before casting.
     */
    public static final String CAN_TOTAL_EDIT = "can_total_edit";
    public static final int PRODUCT_ADD = 1;
    public static final int PRODUCT_MODIFY = 2;
    public static final int PRODUCT_DELETE = 3;

    /**
     * Key for the discount in results from the order summary editor and in the result this screen
     * returns.
     */
    public static final String DISCOUNT = "discount";

    /*
    销售单
    退货单
    退货单关联的销售单产品
     */
    private int from = FROM_ORDER_NEW;

    private String titleName;

    /**
     * Id of the record being edited, or of the source order in return flows. gotoAddProducts uses
     * it as the association filter, and in FROM_RETURN_PRODUCT_IN_ORDER it is handed to the
     * fragment as the order id.
     */
    private String requestId = "";

    private TextView total_price2, total_price_after_discount2, discount2, return_total_price2, return_total_price_after_discount2;
    private TextView productKindsTextView;

    /**
     * Products as given by the caller. addFragment hands this list to the fragment, and confirming
     * edit mode copies the working list back into it.
     */
    private List<RelativeProductsData> myProductList = new ArrayList<>();

    /**
     * True while the multi-select remove mode is active. It switches the title bar actions and
     * decides what onClickConfirm does.
     */
    private boolean isToEdit = false;
    private boolean isFromActivityResult = false;

    /**
     * Two-decimal formatter used for line summaries and return-order totals, e.g. 37.5 becomes
     * "37.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Passed to the fragment's setEnabled in addFragment. This class does not reassign it.
     */
    private boolean needRequest = true;//是否需要请求网络

    /**
     * Defaults to true when the extra is absent. When false, initViews clears the title bar's
     * right actions and hideOrShowEditButton(true) adds no add or edit buttons.
     */
    private boolean editable;

    /**
     * When true, setTitle hides the return-total edit button, so the return total cannot be edited
     * by hand.
     */
    private boolean canCalculateReturnTotal;//退货单中的金额是否可以计算

    /**
     * Order rule read from the CAN_TOTAL_EDIT extra. AmountAutoProductMust locks the order total
     * and, in return modes, makes the return total computed. The rule is also forwarded to the
     * order summary editor.
     */
    private BasicSettingHelper.OrderRule mOrderRule;

    private OrderTotalInfoBean mOrderTotalInfoBean;
    /**
     * Permission for the order totals, taken from TOTAL_INFO. The default 2 enables the summary
     * edit button; 0 masks the totals with asterisks in updateOrderInfoLayout.
     */
    private int mAuth = 2;

    /**
     * Looked up again in setTitle on every resume.
     */
    private View bottomLayout, orderLayout, retunOrderLayout, orderTitleEditBtn, return_Total_EditBTn;

    /**
     * Lines of the source sales order in return flows. They are offered as the picker's local list
     * and searched by product id to find the line passed to the return item editor.
     */
    private List<TradeProductInfo> orderProductList = new ArrayList<>();

    /**
     * When false, a result from the order summary editor keeps the current totalMoney and updates
     * only the payable amount and the discount.
     */
    private boolean canTotalEdit = true;

    /**
     * While true, cancelling the product picker also finishes this screen. It starts true, so
     * cancelling the first pick opened from onCreate closes the screen; the add button shown for a
     * non-empty list sets it false.
     */
    private boolean returnTo = true;

    /**
     * Definitions from the latest successful custom-field fetch, read by checkNotNullFieldInfo.
     */
    private List<UserDefinedFieldInfo> mFieldInfos;
    /**
     * Set once the first fetch succeeds. It makes the field-data builders take type and property
     * from the fetched definitions instead of the fixed fallback values.
     */
    private boolean getUserDefineSuccess;


    /**
     * Working list shown in edit mode. copyList fills it with the same item objects as
     * myProductList, so only list membership differs until onClickConfirm copies it back.
     */
    private List<RelativeProductsData> myProductListForBackup = new ArrayList<>();

    /**
     * Totals are seeded from TOTAL_INFO, changed by summary editor results and the update methods,
     * and returned by onClickConfirm. discount starts at 100 when there is no TOTAL_INFO and is
     * forced to 100 in return modes.
     */
    private double totalMoney;
    private double shouldPayMoney;
    private double discount;

    private Resources res;

    private List<UserDefinedFieldInfo> userDefinedFieldInfoList = new ArrayList<>();//自定义字段

    private List<UserDefineFieldDataListInfo> dataListInfoList = new ArrayList<>();//自定义字段的值

    //productID
    private int authProductIdReturn = 2;

    //amount
    private int authAmountReturn = 2;
    //price
    private int authPriceReturnOrder = 2;

    /**
     * Sales-order field permissions. getPresetUDFI fills them, and they stay 2 when the field is
     * not found or the fetch has not succeeded.
     */
    private int authProductIdOrder = 2;

    private int authAmountOrder = 2;

    private int authDiscountOrderAmountOrder = 2;

    private int authSalepriceOrder = 2;

    private UserDefinedFieldInfo productIdReturnorderUDFI;//退货单里ProductID的UDF对象
    private UserDefinedFieldInfo productIdOrderUDFI;//销售单里ProductID的UDF对象
    private UserDefinedFieldInfo productPriceOrderUDFI;//销售单里ProductPrice的UDF对象
    private UserDefinedFieldInfo amountOrderUDFI;//销售单里Amount的UDF对象
    private UserDefinedFieldInfo discountOrderUDFI;//销售单里Discount的UDF对象
    private UserDefinedFieldInfo salepriceOrderUDFI;//销售单里Price的UDF对象

    /**
     * Return-order Amount and Price definitions. Together with productIdReturnorderUDFI, they
     * supply field type and property in makeUserDefineFieldDataListInfoForReturnOrder after a
     * successful fetch.
     */
    private UserDefinedFieldInfo amountReturnOrderUDFI;
    private UserDefinedFieldInfo priceReturnOrderUDFI;

    /**
     * 销售单新建
     */
    public static Intent getAddIntentForOrder(Context context,
                                              List<RelativeProductsData> producted,
                                              OrderTotalInfoBean infoBean,
                                              BasicSettingHelper.OrderRule orderRule) {
        // No ID extra is set, so requestId stays null. The order rule travels under CAN_TOTAL_EDIT
        // and decides canTotalEdit in parseIntent.
        Intent intent = new Intent(context, RelatedProductsListActivity.class);
        intent.putExtra(PRODUCT_LIST, (Serializable) producted);
        intent.putExtra(FROM, RelatedProductsListActivity.FROM_ORDER_NEW);
        intent.putExtra(TOTAL_INFO, infoBean);
        intent.putExtra(CAN_TOTAL_EDIT, orderRule);
        intent.putExtra(TITLE_NAME, "关联产品");
        return intent;
    }

    /**
     * 销售单编辑
     */
    public static Intent getEditIntentForOrder(Context context,
                                               String id,
                                               List<RelativeProductsData> producted,
                                               OrderTotalInfoBean infoBean,
                                               BasicSettingHelper.OrderRule orderRule) {
        // Same extras as the new-order intent, plus the order id, under the FROM_ORDER_EDIT mode.
        Intent intent = new Intent(context, RelatedProductsListActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(PRODUCT_LIST, (Serializable) producted);
        intent.putExtra(FROM, RelatedProductsListActivity.FROM_ORDER_EDIT);
        intent.putExtra(TOTAL_INFO, infoBean);
        intent.putExtra(CAN_TOTAL_EDIT, orderRule);
        intent.putExtra(TITLE_NAME, "关联产品");
        return intent;
    }

    /**
     * 订单中退单产品查看
     */
    public static Intent getLookReturnProductIntentForOrder(Context context,
                                                            String orderId,
                                                            OrderTotalInfoBean infoBean) {
        // Carries no product list and no rule. onCreate therefore skips the picker, onResume skips
        // the custom-field fetch, and initViews passes the order id to the fragment and refreshes
        // it. EDITABLE false clears the right-hand title actions.
        Intent intent = new Intent(context, RelatedProductsListActivity.class);
        intent.putExtra(ID, orderId);
        intent.putExtra(EDITABLE, false);
        intent.putExtra(FROM, RelatedProductsListActivity.FROM_RETURN_PRODUCT_IN_ORDER);
        intent.putExtra(TITLE_NAME, "退单产品");
        intent.putExtra(TOTAL_INFO, infoBean);
        return intent;
    }

    public static Intent getIntent(Context context, String id, List<RelativeProductsData> producted,
                                   String title, int from, double discount) {
        // Delegates to the full overload with editable set to true.
        return getIntent(context, id, producted, title, from, true, discount);
    }

    public static Intent getIntent(Context context, String id, List<RelativeProductsData> producted,
                                   String title, int from, boolean editable, double discount) {
        // Carries no TOTAL_INFO, so parseIntent starts with discount 100 and both totals at 0;
        // parseIntent does not read the DISCOUNT extra. There is no CAN_TOTAL_EDIT either, so
        // order modes end up with canTotalEdit true.
        Intent intent = new Intent(context, RelatedProductsListActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(PRODUCT_LIST, (Serializable) producted);
        intent.putExtra(TITLE_NAME, title);
        intent.putExtra(FROM, from);
        intent.putExtra(EDITABLE, editable);
        intent.putExtra(DISCOUNT, discount);
        return intent;
    }

    /**
     * 退货单
     */
    public static Intent getReturnOrderIntent(Context context, String id, List<RelativeProductsData> producted,
                                              List<TradeProductInfo> orderProductList,
                                              int from,
                                              OrderTotalInfoBean totalInfo,
                                              boolean canTotalEdit) {
        // Boolean variant. parseIntent reads a false canTotalEdit as a computed return total,
        // which hides the return-total edit button; true leaves the total editable.
        Intent intent = new Intent(context, RelatedProductsListActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(PRODUCT_LIST, (Serializable) producted);
        intent.putExtra(ORDER_PRODUCT_LIST, (Serializable) orderProductList);
        intent.putExtra(TITLE_NAME, "退货产品");
        intent.putExtra(FROM, from);
        intent.putExtra(TOTAL_INFO, totalInfo);
        intent.putExtra(CAN_TOTAL_EDIT, canTotalEdit);
        return intent;
    }

    public static Intent getReturnOrderIntent(Context context, String id, List<RelativeProductsData> producted,
                                              List<TradeProductInfo> orderProductList,
                                              int from,
                                              OrderTotalInfoBean totalInfo,
                                              BasicSettingHelper.OrderRule orderRule) {
        // OrderRule variant. AmountAutoProductMust makes the return total computed; any other rule
        // leaves it editable.
        Intent intent = new Intent(context, RelatedProductsListActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(PRODUCT_LIST, (Serializable) producted);
        intent.putExtra(ORDER_PRODUCT_LIST, (Serializable) orderProductList);
        intent.putExtra(TITLE_NAME, "退货产品");
        intent.putExtra(FROM, from);
        intent.putExtra(TOTAL_INFO, totalInfo);
        intent.putExtra(CAN_TOTAL_EDIT, orderRule);
        return intent;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_related_products_list);
        res = this.getResources();
        productKindsTextView = (TextView) findViewById(R.id.textView_selectrange_show);
        bottomLayout = findViewById(R.id.selected_text_layout);
        // Must run before the mode check below, because it sets from and myProductList.
        parseIntent(bundle);
        if (from != FROM_RETURN_PRODUCT_IN_ORDER) {
            // An empty list opens the picker at once. With returnTo still true, cancelling the
            // picker closes this screen.
            if (myProductList.size() == 0) {
                gotoAddProducts();
            } else {
                updateBottomView(myProductList.size());
            }
        } else {
            // The read-only returned-products view shows no selection count bar.
            bottomLayout.setVisibility(View.GONE);
        }
    }

    public void parseIntent(Bundle bundle) {
        if (bundle == null) {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing FROM extra defaults to 0, which is FROM_ORDER_NEW.
                from = intent.getIntExtra(RelatedProductsListActivity.FROM, 0);
                titleName = intent.getStringExtra(RelatedProductsListActivity.TITLE_NAME);
                myProductList = (List<RelativeProductsData>) intent.getSerializableExtra(RelatedProductsListActivity.PRODUCT_LIST);
                // A missing list becomes empty before countSummary runs. countSummary needs from
                // to be set already, because the mode chooses between sale price and return price.
                if (myProductList == null) {
                    myProductList = new ArrayList<>();
                }
                countSummary();

                requestId = intent.getStringExtra(RelatedProductsListActivity.ID);

                if (from == RelatedProductsListActivity.FROM_RETURN_ORDER_NEW || from == RelatedProductsListActivity.FROM_RETURN_ORDER_EDIT) {
                    // Source-order lines are read only in return modes; other modes keep the empty
                    // list.
                    orderProductList = (List<TradeProductInfo>) intent.getSerializableExtra(RelatedProductsListActivity.ORDER_PRODUCT_LIST);
                    if (orderProductList == null) {
                        orderProductList = new ArrayList<>();
                    }
                }

                editable = intent.getBooleanExtra(RelatedProductsListActivity.EDITABLE, true);

                if (from == FROM_ORDER_NEW || from == FROM_ORDER_EDIT) {
                    // Cast directly, because the order factories put an OrderRule here or nothing.
                    // A missing extra gives null, which leaves the total editable.
                    mOrderRule = (BasicSettingHelper.OrderRule) intent.getSerializableExtra(RelatedProductsListActivity.CAN_TOTAL_EDIT);

                    if (mOrderRule == BasicSettingHelper.OrderRule.AmountAutoProductMust) {
                        canTotalEdit = false;
                    } else {
                        canTotalEdit = true;
                    }
                } else {
                    if (from == FROM_RETURN_ORDER_EDIT || from == FROM_RETURN_ORDER_NEW) {
                        // The extra may be an OrderRule or a Boolean, depending on which
                        // getReturnOrderIntent built the intent; the instanceof check keeps a
                        // Boolean from being cast. E.g. Boolean.FALSE gives mOrderRule null and
                        // canCalculateReturnTotal true.
                        Serializable rule = intent.getSerializableExtra(RelatedProductsListActivity.CAN_TOTAL_EDIT);
                        mOrderRule = rule instanceof BasicSettingHelper.OrderRule ? (BasicSettingHelper.OrderRule) rule : null;

                        if (mOrderRule == BasicSettingHelper.OrderRule.AmountAutoProductMust || Boolean.FALSE.equals(rule)) {
                            canCalculateReturnTotal = true;
                        } else {
                            canCalculateReturnTotal = false;
                        }
                    } else {
                        // Reached for FROM_RETURN_PRODUCT_IN_ORDER or an unknown mode value. The
                        // return-total edit button stays hidden.
                        canCalculateReturnTotal = true;
                    }

                }

                mOrderTotalInfoBean = (OrderTotalInfoBean) intent.getSerializableExtra(RelatedProductsListActivity.TOTAL_INFO);

                // Without TOTAL_INFO, the screen starts at discount 100 with zero totals, and
                // mAuth keeps its default of 2.
                if (mOrderTotalInfoBean == null) {
                    discount = 100;
                    shouldPayMoney = 0;
                    totalMoney = 0;
                } else {
                    mAuth = mOrderTotalInfoBean.authField;
                    discount = mOrderTotalInfoBean.discount;

                    if (from == RelatedProductsListActivity.FROM_RETURN_ORDER_NEW || from == RelatedProductsListActivity.FROM_RETURN_ORDER_EDIT) {
                        // Return modes ignore the bean's discount and use 100.
                        discount = 100;
                    }

                    try {
                        // Money strings may contain grouping commas, e.g. "1,234.50" parses to
                        // 1234.5. An empty string gives 0. A null string throws inside the try and
                        // also gives 0.
                        shouldPayMoney = mOrderTotalInfoBean.shouldPayMoney.equals("") ? 0 : SafeStrUtils.parseDoubleSafe((mOrderTotalInfoBean.shouldPayMoney.replace(",", "")));
                    } catch (Exception e) {
                        shouldPayMoney = 0;
                        e.printStackTrace();
                    }
                    try {
                        totalMoney = mOrderTotalInfoBean.totalMoney.equals("") ? 0 : SafeStrUtils.parseDoubleSafe((mOrderTotalInfoBean.totalMoney.replace(",", "")));
                    } catch (Exception e) {
                        totalMoney = 0;
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Restore path. It reads the keys written by onSaveInstanceState; the totals again
            // come from the saved TOTAL_INFO bean, not from the saved DISCOUNT.
            from = bundle.getInt(RelatedProductsListActivity.FROM);
            titleName = bundle.getString(RelatedProductsListActivity.TITLE_NAME);
            myProductList = (List<RelativeProductsData>) bundle.getSerializable(RelatedProductsListActivity.PRODUCT_LIST);
            if (myProductList == null) {
                myProductList = new ArrayList<>();
            }
            countSummary();

            requestId = bundle.getString(RelatedProductsListActivity.ID);

            if (from == RelatedProductsListActivity.FROM_RETURN_ORDER_NEW || from == RelatedProductsListActivity.FROM_RETURN_ORDER_EDIT) {
                orderProductList = (List<TradeProductInfo>) bundle.getSerializable(RelatedProductsListActivity.ORDER_PRODUCT_LIST);
                if (orderProductList == null) {
                    orderProductList = new ArrayList<>();
                }
            }

            editable = bundle.getBoolean(RelatedProductsListActivity.EDITABLE, true);

            if (from == FROM_ORDER_NEW || from == FROM_ORDER_EDIT) {
                mOrderRule = (BasicSettingHelper.OrderRule) bundle.getSerializable(RelatedProductsListActivity.CAN_TOTAL_EDIT);

                if (mOrderRule == BasicSettingHelper.OrderRule.AmountAutoProductMust) {
                    canTotalEdit = false;
                } else {
                    canTotalEdit = true;
                }
            } else {
                if (from == FROM_RETURN_ORDER_EDIT || from == FROM_RETURN_ORDER_NEW) {
                    // Same handling of a Boolean or an OrderRule as in the intent path;
                    // onSaveInstanceState stores whichever type arrived.
                    Serializable rule = bundle.getSerializable(RelatedProductsListActivity.CAN_TOTAL_EDIT);
                    mOrderRule = rule instanceof BasicSettingHelper.OrderRule ? (BasicSettingHelper.OrderRule) rule : null;

                    if (mOrderRule == BasicSettingHelper.OrderRule.AmountAutoProductMust || Boolean.FALSE.equals(rule)) {
                        canCalculateReturnTotal = true;
                    } else {
                        canCalculateReturnTotal = false;
                    }
                } else {
                    // Here the remaining modes get false, so setTitle shows the return-total edit
                    // button.
                    canCalculateReturnTotal = false;
                }

            }

            mOrderTotalInfoBean = (OrderTotalInfoBean) bundle.getSerializable(RelatedProductsListActivity.TOTAL_INFO);

            if (mOrderTotalInfoBean == null) {
                discount = 100;
                shouldPayMoney = 0;
                totalMoney = 0;
            } else {
                mAuth = mOrderTotalInfoBean.authField;
                discount = mOrderTotalInfoBean.discount;

                if (from == RelatedProductsListActivity.FROM_RETURN_ORDER_NEW || from == RelatedProductsListActivity.FROM_RETURN_ORDER_EDIT) {
                    discount = 100;
                }

                try {
                    shouldPayMoney = mOrderTotalInfoBean.shouldPayMoney.equals("") ? 0 : SafeStrUtils.parseDoubleSafe((mOrderTotalInfoBean.shouldPayMoney.replace(",", "")));
                } catch (Exception e) {
                    shouldPayMoney = 0;
                    e.printStackTrace();
                }
                try {
                    totalMoney = mOrderTotalInfoBean.totalMoney.equals("") ? 0 : SafeStrUtils.parseDoubleSafe((mOrderTotalInfoBean.totalMoney.replace(",", "")));
                } catch (Exception e) {
                    totalMoney = 0;
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Writes every key that parseIntent reads back on recreation, plus the discount and both
        // custom-field lists.
        bundle.putInt(FROM, from);
        bundle.putString(TITLE_NAME, titleName);
        bundle.putSerializable(PRODUCT_LIST, (Serializable) myProductList);
        bundle.putString(ID, requestId);
        bundle.putSerializable(ORDER_PRODUCT_LIST, (Serializable) orderProductList);
        bundle.putBoolean(EDITABLE, editable);
        // The return-order overload passes a boolean under this key, which is kept as it came.
        bundle.putSerializable(CAN_TOTAL_EDIT, mOrderRule != null ? mOrderRule : getIntent().getSerializableExtra(CAN_TOTAL_EDIT));
        bundle.putDouble(DISCOUNT, discount);
        bundle.putSerializable(TOTAL_INFO, mOrderTotalInfoBean);
        bundle.putSerializable("user_defined_filed_infos", (Serializable) userDefinedFieldInfoList);
        bundle.putSerializable("user_defined_field_data_list_infos", (Serializable) dataListInfoList);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Title and summary views are rebuilt on every resume, so they re-read the current totals,
        // permissions and list size.
        initTitleEx();
        setTitle();
        // On the first resume, the fragment is built only after the custom-field fetch succeeds or
        // fails. The returned-products view needs no fields and builds it directly. Later resumes
        // refresh mFieldInfos only, so the required-field checks use current definitions.
        if (mFragment == null) {
            if (from != FROM_RETURN_PRODUCT_IN_ORDER) {
                getProductUserDefinedInfos();//获取产品自定义字段及权限
            } else {
                addFragment();
                initViews();
            }
        } else {
            if (from != FROM_RETURN_PRODUCT_IN_ORDER) {
                updateDefinedFields();
            }
        }

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    public void initViews() {
        // Only the returned-products view hands the order id to the fragment and triggers its
        // refresh; other modes show the list that was passed in.
        if (from == FROM_RETURN_PRODUCT_IN_ORDER) {
            mFragment.setOrderId(requestId);
            mFragment.onRefresh();
        }

        if (!editable) {
            // Read-only screens lose every right-hand title action, including add and edit.
            mCommonTitleView.getRightLayout().removeAllViews();

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outBundle, PersistableBundle outPersistentState) {
        // The platform calls this overload for activities persisted across reboots. It saves only
        // the id, products, title and mode.
        outBundle.putString(ID, requestId);
        outBundle.putSerializable(PRODUCT_LIST, (Serializable) myProductList);
        outBundle.putString(TITLE_NAME, titleName);
        outBundle.putInt(FROM, from);
        super.onSaveInstanceState(outBundle, outPersistentState);
    }

    /**
     * Rebinds the back action, the add and edit buttons and the summary views. It must run before
     * updateOrderInfoLayout or updateReturnOrderLayout, because it assigns the views they write
     * to.
     */
    public void setTitle() {
        mCommonTitleView.setTitle(titleName);
        mCommonTitleView.removeAllLeftActions();
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back cancels with an empty result, so any changes made on this screen are
                // dropped.
                RelatedProductsListActivity.this.setResult(RESULT_CANCELED, new Intent());
                RelatedProductsListActivity.this.finish();
            }
        });
        if (myProductList.size() == 0) {
            hideOrShowEditButton(false);
        } else {
            hideOrShowEditButton(true);
        }

        orderLayout = findViewById(R.id.order_info_layout);
        orderTitleEditBtn = findViewById(R.id.edit_btn_order);
        // Permission 2 lets the user edit the order totals in EditOrderProductsSummaryActivity;
        // the result comes back on request code 820.
        if (mAuth == 2) {
            orderTitleEditBtn.setVisibility(View.VISIBLE);
            orderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(EditOrderProductsSummaryActivity.getIntent(RelatedProductsListActivity.this, totalMoney, shouldPayMoney, discount, titleName, mOrderRule),
                            820);
                }
            });
        } else {
            orderTitleEditBtn.setVisibility(View.GONE);
            orderLayout.setOnClickListener(null);
        }
        total_price2 = (TextView) findViewById(R.id.total_price2);
        total_price_after_discount2 = (TextView) findViewById(R.id.total_price_after_discount2);
        discount2 = (TextView) findViewById(R.id.discount2);

        retunOrderLayout = findViewById(R.id.return_order_layout);
        return_total_price2 = (TextView) findViewById(R.id.return_total_price2);
        return_total_price_after_discount2 = (TextView) findViewById(R.id.return_total_price_after_discount2);
        return_Total_EditBTn = findViewById(R.id.edit_btn);
        // A computed return total has no edit button. Otherwise, tapping the layout opens the
        // return summary editor with a fixed discount of 100, and the result comes back on 871.
        if (canCalculateReturnTotal) {
            return_Total_EditBTn.setVisibility(View.GONE);
        } else {
            return_Total_EditBTn.setVisibility(View.VISIBLE);
            retunOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Totals are sent as two-decimal strings, e.g. 1234.5 as "1234.50".
                    OrderTotalInfoBean infoBean = new OrderTotalInfoBean(100, df.format(totalMoney), df.format(shouldPayMoney));
                    startActivityForResult(EditReturnOrderSummaryActivity.getIntent(RelatedProductsListActivity.this, infoBean), 871);
                }
            });
        }
    }

    /**
     * Switches the title bar between edit mode, which has cancel and remove, and normal mode,
     * which has back plus add and edit. Cancel discards edit-mode changes by refreshing the
     * fragment with myProductList instead of the working list.
     */
    public void resetTitle() {
        if (isToEdit) {
            mCommonTitleView.getLeftLayout().removeAllViews();
            mCommonTitleView.getRightLayout().removeAllViews();
            mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isToEdit = false;
                    resetTitle();
                    mFragment.refreshProductList(isToEdit, myProductList);
                    updateBottomView(myProductList.size());
                }
            });
            mCommonTitleView.addRightAction("移除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection and removal of items are handled inside the fragment.
                    mFragment.removeSelectedProducts();
                }
            });
        } else {
            mCommonTitleView.getLeftLayout().removeAllViews();
            mCommonTitleView.getRightLayout().removeAllViews();
            mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RelatedProductsListActivity.this.setResult(RESULT_CANCELED, new Intent());
                    RelatedProductsListActivity.this.finish();
                }
            });
            if (myProductList.size() == 0) {
                hideOrShowEditButton(false);
            } else {
                hideOrShowEditButton(true);
            }
        }
    }


    public void addFragment() {
        // Gives the fragment its mode, products and totals before the transaction. replace keeps a
        // single fragment in the container, and commitAllowingStateLoss lets the commit run from
        // the asynchronous field callback even after state has been saved.
        mFragment = RelatedProductListFragment.newInstance();
        mFragment.onItemSelected(from);
        mFragment.setEnabled(needRequest);
        mFragment.setProductList(myProductList);
        mFragment.setTotals(discount, shouldPayMoney, totalMoney);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.related_products_list_container, mFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8649 is the product picker. On OK, the picker's static selection is pushed into the
        // fragment; on cancel, the screen finishes while returnTo is true.
        if (requestCode == 8649) {
            if (resultCode == RESULT_OK) {
                isFromActivityResult = true;
                if (mFragment != null) {
                    mFragment.updateSelectedProducts(MultiProductPicker.getSelectedListLP());
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (returnTo) {
                    finish();
                }
            }
        } else if (requestCode == 820) {
            // 820 is the order summary editor. Under AmountAutoProductMust, canTotalEdit is false
            // and the total keeps its value.
            if (resultCode == RESULT_OK) {

                if (resultCode == RESULT_OK) {
                    if (canTotalEdit) {
                        totalMoney = data.getDoubleExtra(RelatedProductsListActivity.TOTAL_MONEY, totalMoney);
                    }
                    shouldPayMoney = data.getDoubleExtra(RelatedProductsListActivity.SHOULDPAY_MONY, shouldPayMoney);
                    discount = data.getDoubleExtra(RelatedProductsListActivity.DISCOUNT, discount);
                    // The fragment and the summary layout are both updated so their totals match;
                    // type 1 shows the layout.
                    mFragment.setTotals(discount, shouldPayMoney, totalMoney);
                    updateOrderInfoLayout(totalMoney, shouldPayMoney, discount, 1);
                }
            }
        } else if (requestCode == 1110) {
            // 1110 is the single-item editor. The edited product replaces the one at the returned
            // index, which is -1 when the extra is absent.
            if (resultCode == RESULT_OK) {
                RelativeProductsData productsData = (RelativeProductsData) data.getSerializableExtra("product_info");
                int index = data.getIntExtra("product_index", -1);
                mFragment.updateProductAt(productsData, index);
            }
        } else if (requestCode == 1110) {
            if (resultCode == RESULT_OK) {
                RelativeProductsData productsData = (RelativeProductsData) data.getSerializableExtra("product_info");
                int index = data.getIntExtra("product_index", -1);
                mFragment.updateProductAt(productsData, index);
            }
        } else if (requestCode == 871) {
            // 871 is the return summary editor, which answers under "total_money" and
            // "should_return_money".
            if (resultCode == RESULT_OK) {

                totalMoney = data.getDoubleExtra("total_money", totalMoney);
                shouldPayMoney = data.getDoubleExtra("should_return_money", shouldPayMoney);

                updateReturnOrderLayout(totalMoney, shouldPayMoney, 1);
            }
        }
    }

    /**
     * @param totalMoney
     * @param shouldPayMoney
     * @param discount
     * @param type           0：隐藏汇总信息 其他：更新并显示汇总信息
     */
    public void updateOrderInfoLayout(double totalMoney, double shouldPayMoney, double discount, int type) {
        // Stores the values first, so later taps and onClickConfirm see them even when the layout
        // is hidden.
        this.shouldPayMoney = shouldPayMoney;
        this.discount = discount;
        this.totalMoney = totalMoney;
        // Type 0 hides the summary and leaves only the add button in the title bar. The show
        // branch uses orderLayout and the price views without a null check, so it assumes setTitle
        // has run.
        if (type == 0 && orderLayout != null) {
            orderLayout.setVisibility(View.GONE);
            hideOrShowEditButton(false);
        } else {
            hideOrShowEditButton(true);

            orderLayout.setVisibility(View.VISIBLE);
            // Permission 0 masks all three values.
            if (mAuth == 0) {
                total_price2.setText("*****");
                total_price_after_discount2.setText("*****");
                discount2.setText("*****");
            } else {
                total_price2.setText(CrmStrUtils.formatGroupedDouble(this.totalMoney));
                total_price_after_discount2.setText(CrmStrUtils.formatGroupedDouble(this.shouldPayMoney));
                // A negative discount is shown as a blank field.
                if (discount < 0) {
                    discount2.setText("");
                } else {
                    discount2.setText(CrmStrUtils.formatTrimmedDouble(this.discount));
                }
            }
        }
    }

    /**
     * @param totalMoney
     * @param shouldPayMoney
     * @param type           0：隐藏汇总信息 其他：更新并显示汇总信息
     */
    public void updateReturnOrderLayout(double totalMoney, double shouldPayMoney, int type) {
        // Outside return modes, the arguments are not stored; the layout shows the current
        // totalMoney as the after-discount figure.
        if (from != FROM_RETURN_ORDER_NEW && from != FROM_RETURN_ORDER_EDIT) {
            retunOrderLayout.setVisibility(View.VISIBLE);
            return_total_price_after_discount2.setText(df.format(this.totalMoney));
        } else {
            this.totalMoney = totalMoney;
            this.shouldPayMoney = shouldPayMoney;

            // In return modes the totals are stored first. Type 0 then hides the layout; any other
            // type shows both totals with two decimals, e.g. 80 and 72.5 as "80.00" and "72.50".
            if (type == 0) {
                retunOrderLayout.setVisibility(View.GONE);
                hideOrShowEditButton(false);
            } else {
                hideOrShowEditButton(true);
                retunOrderLayout.setVisibility(View.VISIBLE);

                return_total_price2.setText(df.format(this.totalMoney));
                return_total_price_after_discount2.setText(df.format(this.shouldPayMoney));
            }
        }
    }


    public void startToEditRelativeProductItemActivity(
            RelativeProductsData productsData,
            int index
    ) {
        // Order items go to EditOrderProductsItemActivity. The last argument is true when the
        // product has a non-empty tradeProductID. Both editors answer on request code 1110.
        if (from == FROM_ORDER_NEW || from == FROM_ORDER_EDIT) {
            startActivityForResult(EditOrderProductsItemActivity.getIntent(RelatedProductsListActivity.this,
                    productsData,
                    titleName,
                    index,
                    productsData.dataListInfo,
                    userDefinedFieldInfoList,
                    !productsData.tradeProductID.equals("")
            ), 1110);
        } else {
            // A return item is paired with the source-order line that has the same product id, and
            // the first match wins. With no match, an empty TradeProductInfo is passed.
            TradeProductInfo tradeProductInfo = new TradeProductInfo();
            if (orderProductList != null) {
                for (TradeProductInfo info : orderProductList) {
                    if (info.mProductID.equals(productsData.getInfo().mProductInfo.productID)) {
                        tradeProductInfo = info;
                        break;
                    }
                }
            }
            startActivityForResult(EditReturnOrderProductItemActivity.getIntent(RelatedProductsListActivity.this,
                    productsData,
                    titleName,
                    index,
                    productsData.dataListInfo,
                    userDefinedFieldInfoList,
                    !productsData.returnOrderProductId.equals(""),
                    tradeProductInfo
            ), 1110);

        }
    }

    public void gotoAddProducts() {
        ObjectRelationSelectRequired objectRelationSelectRequired = new ObjectRelationSelectRequired();
        // An empty association list means no restriction. Only a new return order limits the
        // picker to products of the order in requestId.
        objectRelationSelectRequired.mDataID = new ArrayList<>();
        if (from == FROM_RETURN_ORDER_NEW) {
            List<String> ids=new ArrayList<String>();
            ids.add(requestId);
            objectRelationSelectRequired.mObjectType = ServiceObjectType.Order.value;
            objectRelationSelectRequired.mDataID=ids;
        }
        SelectProductConfig.Builder builder = new SelectProductConfig.Builder().setAssociated(objectRelationSelectRequired);
        builder.setBarDescription("下一步");
        List<SelectProductInfo> localList = new ArrayList<>();
        // The picker receives the current products as its recover list.
        for (RelativeProductsData data : myProductList) {
            localList.add(data.getInfo());
        }
        builder.addRecoverList((ArrayList) localList);
        // Orders allow editing in the picker. Return flows are not editable, offer the source
        // order's lines as the local list, and show sale prices and amounts.
        if (from==FROM_ORDER_EDIT||from==FROM_ORDER_NEW) {
            builder.setEditable(true);
        } else {
            builder.setEditable(false);
            builder.addLocalList((ArrayList) RelatedProductListFragment.buildSelectProductInfos(orderProductList, true));
            builder.setIsShowSpecialPrice(OrderProductPriceType.SALE_PRICE);
            builder.showAmount(true);
        }
        SelectProductConfig config = builder.build();

        // The result comes back on 8649 in onActivityResult.
        startActivityForResult(NewSelectProductActivity.getIntent(mContext, config),
                8649);
    }

    public List getOrderListSpecial() {
        // Returns the fragment's selectedProducts field, so mFragment must already exist.
        return mFragment.selectedProducts;
    }

    /**
     * With show true and editable, the title bar gets add and edit buttons. With show false, it
     * gets only the add button, except in the returned-products view. Each branch that adds
     * buttons clears the right actions first, so repeated calls do not stack them.
     */
    public void hideOrShowEditButton(boolean show) {
        if (show) {
            if (editable) {
                mCommonTitleView.removeAllRightActions();
                mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picker cancels started from this button keep the screen open.
                        returnTo = false;
                        gotoAddProducts();
                    }
                });
                mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entering edit mode hides both summaries and shows the working copy in
                        // the fragment, so cancel can throw removals away.
                        isToEdit = true;
                        resetTitle();
                        orderLayout.setVisibility(View.GONE);
                        retunOrderLayout.setVisibility(View.GONE);
                        copyList(myProductList, myProductListForBackup);
                        mFragment.refreshProductList(isToEdit, myProductListForBackup);
                    }
                });
            }
        } else {
            if (from != FROM_RETURN_PRODUCT_IN_ORDER) {
                mCommonTitleView.removeAllRightActions();
                mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoAddProducts();
                    }
                });
            }
        }
    }

    public void onClickConfirm(View v) {
        // In edit mode, confirming commits the working list into myProductList. Otherwise it
        // checks the required fields and returns the products and totals to the caller.
        if (isToEdit) {
            //编辑
            isToEdit = false;
            resetTitle();
            copyList(myProductListForBackup, myProductList);
            mFragment.refreshProductList(isToEdit, myProductList);
        } else {
            //选择
            Intent intent = new Intent();

            intent.putExtra(TOTAL_MONEY, totalMoney);
            intent.putExtra(SHOULDPAY_MONY, shouldPayMoney);
            intent.putExtra(DISCOUNT, discount);
            // New records return the fragment's current list; edits return the list produced by
            // mergeDeletedProducts.
            if (from == FROM_ORDER_NEW || from == FROM_RETURN_ORDER_NEW) {
                intent.putExtra(PRODUCT_LIST, (Serializable) mFragment.getProductList());
                // The check runs after the extra is set but before setResult, so a failure leaves
                // the screen open with no result.
                if (!checkNotNullFieldInfo(mFieldInfos, mFragment.getProductList())) {
                    return;
                }
            } else {
                List<RelativeProductsData> relativeProductsDataList = mFragment.mergeDeletedProducts();
                intent.putExtra(PRODUCT_LIST, (Serializable) relativeProductsDataList);
                if (!checkNotNullFieldInfo(mFieldInfos, relativeProductsDataList)) {
                    return;
                }
            }
            // PRODUCT_KINDS is the size of getProductList, even in edit modes.
            intent.putExtra(PRODUCT_KINDS, mFragment.getProductList().size());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void updateBottomView(int size) {
        // Fills the count into the string resource's format, e.g. 3 for three products.
        productKindsTextView.setText(String.format(getString(R.string.already_select_product_kinds), size));
    }

    public void copyList(List<RelativeProductsData> originDataList, List<RelativeProductsData> targetDataList) {
        // Clears the target, then adds each origin item with isSelected reset. The items are
        // shared, not copied, so field changes show in both lists.
        targetDataList.clear();
        for (RelativeProductsData productsData : originDataList) {
            productsData.isSelected = false;
            targetDataList.add(productsData);
        }
    }

    public void countSummary() {
        // Fills only null or empty line summaries, as price times amount with two decimals. Order
        // modes use salePrice; other modes use returnPrice. E.g. salePrice "12.5" and amount 3
        // give "37.50". An exception during the calculation sets "0".
        for (int i = 0; i < myProductList.size(); i++) {
            RelativeProductsData info = myProductList.get(i);
            if (info.getInfo().mExtraInfo.summary == null || info.getInfo().mExtraInfo.summary.equals("")) {
                if (from == RelatedProductsListActivity.FROM_ORDER_EDIT || from == RelatedProductsListActivity.FROM_ORDER_NEW) {
                    try {
                        info.getInfo().mExtraInfo.summary = df.format(SafeStrUtils.parseDoubleSafe(info.getInfo().mExtraInfo.salePrice) * info.getInfo().mExtraInfo.mAmount);
                    } catch (Exception e) {
                        info.getInfo().mExtraInfo.summary = "0";
                    }
                } else {
                    try {
                        info.getInfo().mExtraInfo.summary = df.format(SafeStrUtils.parseDoubleSafe(info.returnPrice) * info.getInfo().mExtraInfo.mAmount);
                    } catch (Exception e) {
                        info.getInfo().mExtraInfo.summary = "0";
                    }
                }

            }
        }
    }

    /**
     * 将自定义字段数据合并到对应的产品中（0：按销售单产品ID匹配 1：按退货单产品ID匹配）
     */
    public static void combineData(List<RelativeProductsData> relativeProductsDataList, List<UserDefineFieldDataListInfo> dataListInfoList, int from) {
        // Each data entry is attached to every product whose id matches its mDataid. A product
        // matching several entries keeps the last one, and an unmatched product keeps its previous
        // dataListInfo. from here is 0 or 1 only; any other value changes nothing.
        for (UserDefineFieldDataListInfo dataListInfo : dataListInfoList) {
            for (int i = 0; i < relativeProductsDataList.size(); i++) {
                if (from == 0) {
                    if (relativeProductsDataList.get(i).tradeProductID.equals(dataListInfo.mDataid)) {
                        relativeProductsDataList.get(i).dataListInfo = dataListInfo;
                    }
                } else if (from == 1) {
                    if (relativeProductsDataList.get(i).returnOrderProductId.equals(dataListInfo.mDataid)) {
                        relativeProductsDataList.get(i).dataListInfo = dataListInfo;
                    }
                }
            }
        }
    }


    //销售单、退货单共用
    public void getProductUserDefinedInfos() {
        // Return modes fetch the return-order product fields; all other modes fetch the order
        // product fields.
        FieldOwnerType type = FieldOwnerType.ORDER_PRODUCT;
        if (from == FROM_RETURN_ORDER_EDIT || from == FROM_RETURN_ORDER_NEW) {
            type = FieldOwnerType.RETURNORDER_PRODUCT;
        }
        showLoading();
        CustomFieldHelper.updateCustomField(type, new CustomFieldHelper.UpdateCustomFieldCallback() {
            @Override
            public void onSuccess(List<UserDefinedFieldInfo> list) {
                // Both outcomes build the fragment, so the screen opens even without field
                // definitions. After a failed first fetch, getUserDefineSuccess stays false and
                // the builders use fallback types.
                dismissLoading();
                mFieldInfos = list;
                getUserDefineSuccess = true;
                if (list != null) {
                    getPresetUDFI(list);
                }
                addFragment();
                initViews();
            }

            @Override
            public void onFailed(String msg) {
                dismissLoading();
                ToastUtils.show("获取产品自定义字段失败");
                addFragment();
                initViews();
            }
        });
    }

    //销售单、退货单共用
    //获取预设字段的UDF属性，包括字段属性、字段类型
    public void getPresetUDFI(List<UserDefinedFieldInfo> list) {
        // Matches preset fields by exact name and looks up their permissions. ProductPrice is
        // recorded without a permission lookup, and permissions for names that are not found stay
        // 2. Modes other than order and return record nothing.
        if (from == FROM_ORDER_NEW || from == FROM_ORDER_EDIT) {//销售单
            for (UserDefinedFieldInfo info : list) {
                if (info.mFieldname.equals("ProductID")) {
                    productIdOrderUDFI = info;
                    authProductIdOrder = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.OrderProduct.value, "ProductID");
                } else if (info.mFieldname.equals("ProductPrice")) {
                    productPriceOrderUDFI = info;
                } else if (info.mFieldname.equals("Amount")) {
                    amountOrderUDFI = info;
                    authAmountOrder = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.OrderProduct.value, "Amount");
                } else if (info.mFieldname.equals("Discount")) {
                    discountOrderUDFI = info;
                    authDiscountOrderAmountOrder = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.OrderProduct.value, "Discount");
                } else if (info.mFieldname.equals("Price")) {
                    salepriceOrderUDFI = info;
                    authSalepriceOrder = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.OrderProduct.value, "Price");
                }
            }
        } else if (from == FROM_RETURN_ORDER_EDIT || from == FROM_RETURN_ORDER_NEW) {//退货单
            for (UserDefinedFieldInfo info : list) {
                if (info.mFieldname.equals("ProductID")) {
                    productIdReturnorderUDFI = info;
                    authProductIdReturn = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.ReturnOrderProduct.value, "ProductID");
                } else if (info.mFieldname.equals("Amount")) {
                    amountReturnOrderUDFI = info;
                    authAmountReturn = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.ReturnOrderProduct.value, "Amount");
                } else if (info.mFieldname.equals("Price")) {
                    priceReturnOrderUDFI = info;
                    authPriceReturnOrder = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.ReturnOrderProduct.value, "Price");
                }
            }
        }
    }

    public UserDefineFieldDataListInfo makeUserDefineFieldDataListInfoForReturnOrder(SelectProductInfo info) {
        // Builds the three preset entries of a new return line from a picker item: product id with
        // its name, amount, and sale price, named by ProductCommonDefines.priceFields. Type and
        // property come from the fetched definitions after a successful fetch, and from fixed
        // fallback values otherwise.
        UserDefineFieldDataListInfo dataListInfo = new UserDefineFieldDataListInfo();
        dataListInfo.mUdfielddatas = new ArrayList<>();

        UserDefineFieldDataInfo dataInfo = new UserDefineFieldDataInfo();
        dataInfo.mFieldname = ProductCommonDefines.priceFields[0];
        dataInfo.mFieldvalue = new UserDefineFieldValueInfo();
        dataInfo.mFieldvalue.mValue = info.mProductInfo.productID;
        dataInfo.mFieldvalue.mNames = new ArrayList<>();
        dataInfo.mFieldvalue.mNames.add(info.mProductInfo.name);
        if (getUserDefineSuccess) {
            dataInfo.mFieldproperty = productIdReturnorderUDFI.mFieldproperty;
            dataInfo.mFieldtype = productIdReturnorderUDFI.mFieldtype;
        } else {//兼容处理
            dataInfo.mFieldproperty = 1;
            dataInfo.mFieldtype = 16;
        }
        dataListInfo.mUdfielddatas.add(dataInfo);

        UserDefineFieldDataInfo dataInfo1 = new UserDefineFieldDataInfo();
        dataInfo1.mFieldname = ProductCommonDefines.priceFields[1];
        dataInfo1.mFieldvalue = new UserDefineFieldValueInfo();
        // The amount is written through formatTrimmedDouble, as in the order builder.
        dataInfo1.mFieldvalue.mValue = CrmStrUtils.formatTrimmedDouble(info.mExtraInfo.mAmount);
        if (getUserDefineSuccess) {
            dataInfo1.mFieldproperty = amountReturnOrderUDFI.mFieldproperty;
            dataInfo1.mFieldtype = amountReturnOrderUDFI.mFieldtype;
        } else {
            dataInfo1.mFieldproperty = 1;
            dataInfo1.mFieldtype = 5;
        }
        dataListInfo.mUdfielddatas.add(dataInfo1);

        UserDefineFieldDataInfo dataInfo2 = new UserDefineFieldDataInfo();
        dataInfo2.mFieldname = ProductCommonDefines.priceFields[2];
        dataInfo2.mFieldvalue = new UserDefineFieldValueInfo();
        dataInfo2.mFieldvalue.mValue = info.mExtraInfo.salePrice;
        if (getUserDefineSuccess) {
            dataInfo2.mFieldproperty = priceReturnOrderUDFI.mFieldproperty;
            dataInfo2.mFieldtype = priceReturnOrderUDFI.mFieldtype;
        } else {
            dataInfo2.mFieldproperty = 1;
            dataInfo2.mFieldtype = 6;
        }
        dataListInfo.mUdfielddatas.add(dataInfo2);
        // Set to 1. checkNotNullFieldInfo skips only entries flagged 3, so this line is checked
        // for required fields.
        dataListInfo.mEditFlag = 1;
        return dataListInfo;
    }

    public UserDefineFieldDataListInfo makeUserDefineFieldDataListInfoForOrder(SelectProductInfo info) {
        // Sales-order version with five entries named by subtotalFields: product id and name,
        // product price, amount, discount and sale price. It uses the same fetched-or-fallback
        // rule for type and property.
        UserDefineFieldDataListInfo dataListInfo = new UserDefineFieldDataListInfo();
        dataListInfo.mUdfielddatas = new ArrayList<>();

        UserDefineFieldDataInfo dataInfo = new UserDefineFieldDataInfo();
        dataInfo.mFieldname = ProductCommonDefines.subtotalFields[0];
        dataInfo.mFieldvalue = new UserDefineFieldValueInfo();
        dataInfo.mFieldvalue.mValue = info.mProductInfo.productID;
        dataInfo.mFieldvalue.mNames = new ArrayList<>();
        dataInfo.mFieldvalue.mNames.add(info.mProductInfo.name);
        if (getUserDefineSuccess) {
            dataInfo.mFieldtype = productIdOrderUDFI.mFieldtype;
            dataInfo.mFieldproperty = productIdOrderUDFI.mFieldproperty;
        } else {
            dataInfo.mFieldtype = 16;
            dataInfo.mFieldproperty = 1;
        }
        dataListInfo.mUdfielddatas.add(dataInfo);

        UserDefineFieldDataInfo dataInfo1 = new UserDefineFieldDataInfo();
        dataInfo1.mFieldname = ProductCommonDefines.subtotalFields[1];
        dataInfo1.mFieldvalue = new UserDefineFieldValueInfo();
        dataInfo1.mFieldvalue.mValue = info.mProductInfo.price;
        if (getUserDefineSuccess) {
            dataInfo1.mFieldtype = productPriceOrderUDFI.mFieldtype;
            dataInfo1.mFieldproperty = productPriceOrderUDFI.mFieldproperty;
        } else {
            dataInfo1.mFieldtype = 6;
            dataInfo1.mFieldproperty = 1;
        }
        dataListInfo.mUdfielddatas.add(dataInfo1);

        UserDefineFieldDataInfo dataInfo4 = new UserDefineFieldDataInfo();
        dataInfo4.mFieldname = ProductCommonDefines.subtotalFields[2];
        dataInfo4.mFieldvalue = new UserDefineFieldValueInfo();
        dataInfo4.mFieldvalue.mValue = CrmStrUtils.formatTrimmedDouble(info.mExtraInfo.mAmount);
        if (getUserDefineSuccess) {
            dataInfo4.mFieldtype = amountOrderUDFI.mFieldtype;
            dataInfo4.mFieldproperty = amountOrderUDFI.mFieldproperty;
        } else {
            dataInfo4.mFieldtype = 5;
            dataInfo4.mFieldproperty = 1;
        }
        dataListInfo.mUdfielddatas.add(dataInfo4);

        UserDefineFieldDataInfo dataInfo2 = new UserDefineFieldDataInfo();
        dataInfo2.mFieldname = ProductCommonDefines.subtotalFields[3];
        dataInfo2.mFieldvalue = new UserDefineFieldValueInfo();
        dataInfo2.mFieldvalue.mValue = info.mExtraInfo.mDiscount;
        if (getUserDefineSuccess) {
            dataInfo2.mFieldtype = discountOrderUDFI.mFieldtype;
            dataInfo2.mFieldproperty = discountOrderUDFI.mFieldproperty;
        } else {
            dataInfo2.mFieldtype = 5;
            dataInfo2.mFieldproperty = 1;
        }
        dataListInfo.mUdfielddatas.add(dataInfo2);

        UserDefineFieldDataInfo dataInfo3 = new UserDefineFieldDataInfo();
        dataInfo3.mFieldname = ProductCommonDefines.subtotalFields[4];
        dataInfo3.mFieldvalue = new UserDefineFieldValueInfo();
        dataInfo3.mFieldvalue.mValue = info.mExtraInfo.salePrice;
        if (getUserDefineSuccess) {
            dataInfo3.mFieldtype = salepriceOrderUDFI.mFieldtype;
            dataInfo3.mFieldproperty = salepriceOrderUDFI.mFieldproperty;
        } else {
            dataInfo3.mFieldtype = 6;
            dataInfo3.mFieldproperty = 1;
        }
        dataListInfo.mUdfielddatas.add(dataInfo3);
        dataListInfo.mEditFlag = 1;
        return dataListInfo;
    }

    private void updateDefinedFields() {
        // Refreshes mFieldInfos on later resumes without rebuilding the fragment or re-reading
        // permissions. getUserDefineSuccess and the preset definitions are left as they were.
        FieldOwnerType type = FieldOwnerType.ORDER_PRODUCT;
        if (from == FROM_RETURN_ORDER_EDIT || from == FROM_RETURN_ORDER_NEW) {
            type = FieldOwnerType.RETURNORDER_PRODUCT;
        }
        showLoading();
        CustomFieldHelper.updateCustomField(type, new CustomFieldHelper.UpdateCustomFieldCallback() {
            @Override
            public void onSuccess(List<UserDefinedFieldInfo> list) {
                dismissLoading();
                mFieldInfos = list;
            }

            @Override
            public void onFailed(String msg) {
                dismissLoading();
                ToastUtils.show("获取产品自定义字段失败");
            }
        });
    }

    /**
     * 检查必填字段
     */
    private boolean checkNotNullFieldInfo(List<UserDefinedFieldInfo> mFieldInfos, List<RelativeProductsData> relativeProductsDataList) {
        // Returns true when there are no definitions or no products. Otherwise, each required
        // field the user can see (fieldAuth not 0) must appear with a value in every product whose
        // entry is not flagged 3 and has field data; products without field data are skipped. The
        // first failure shows a toast naming the field caption and returns false.
        if (mFieldInfos != null && mFieldInfos.size() > 0) {
            if (relativeProductsDataList != null && relativeProductsDataList.size() > 0) {
                for (UserDefinedFieldInfo info : mFieldInfos) {
                    if (info.mIsnotnull && info.fieldAuth != 0) {
                        for (RelativeProductsData relativeProductsData : relativeProductsDataList) {
                            if (relativeProductsData.dataListInfo.mEditFlag != 3 && relativeProductsData.dataListInfo.mUdfielddatas != null && relativeProductsData.dataListInfo.mUdfielddatas.size() > 0) {
                                boolean isContains = false;
                                for (UserDefineFieldDataInfo fieldDataInfo : relativeProductsData.dataListInfo.mUdfielddatas) {
                                    if (TextUtils.equals(info.mFieldname, fieldDataInfo.mFieldname)) {
                                        // A field counts as empty when mValue is empty and mValues
                                        // is null or empty. E.g. mValue "" with mValues of size 0
                                        // fails, while mValue "" with one item in mValues passes.
                                        if (TextUtils.isEmpty(fieldDataInfo.mFieldvalue.mValue) && fieldDataInfo.mFieldvalue.mValues != null && fieldDataInfo.mFieldvalue.mValues.size() < 1) {
                                            ToastUtils.show("有必填字段[" + info.mFieldcaption + "]未填写！");
                                            return false;
                                        } else {
                                            if (TextUtils.isEmpty(fieldDataInfo.mFieldvalue.mValue) && fieldDataInfo.mFieldvalue.mValues == null) {
                                                ToastUtils.show("有必填字段[" + info.mFieldcaption + "]未填写！");
                                                return false;
                                            }
                                        }
                                        isContains = true;
                                    }
                                }
                                // A required field missing from a product's entries also fails.
                                if (!isContains) {
                                    ToastUtils.show("有必填字段[" + info.mFieldcaption + "]未填写！");
                                    return false;
                                }
                            }
                        }
                    }
                }
                return true;
            }
            return true;
        }
        return true;
    }

    /**
     * Permission getters. Each value is 2 until getPresetUDFI finds the matching field.
     */
    public int getAuthSalepriceOrder() {
        return authSalepriceOrder;
    }

    public int getAuthAmountOrder() {
        return authAmountOrder;
    }

    public int getAuthPriceReturnOrder() {
        return authPriceReturnOrder;
    }

    public int getAuthAmountReturn() {
        return authAmountReturn;
    }
}
