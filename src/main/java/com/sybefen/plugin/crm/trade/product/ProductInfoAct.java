/*
 * Shows one product's details, fetched by its ID, with an optional order area for quantity and
 * discount that is either read-only or editable depending on how the screen was launched. The
 * static factories pack the ID, quantity, discount and display flags into an Intent. onCreate
 * reads them back in parseIntent, builds the header and title bar in initView, then requests the
 * product in loadData. When the response arrives, applyProductInfo stores it and fills in the
 * name, unit, custom fields, attachment entry and optional extra section. In edit mode the title's
 * confirm action validates the input, recomputes the total and sends a SelectPDInfo bundle to
 * SelectedProductAct.
 */
package com.sybefen.plugin.crm.trade.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.AttachListAct;
import com.sybefen.plugin.crm.common_view.ObservableScrollView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsController;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DivTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.trade.product.api.ProductService;
import com.sybefen.plugin.crm.trade.product.beans.GetProductByIDResult;
import com.sybefen.plugin.crm.trade.product.beans.SelectPDInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductInfoAct extends BaseActivity {
    /**
     * These extra keys are shared by the factory methods and parseIntent. A key changed on only
     * one side makes parseIntent silently fall back to its defaults.
     */
    private static final String KEY_PD_ID = "pd_id";
    private static final String KEY_PD_AMOUNT = "pd_mount";
    private static final String KEY_PD_DISCOUNT = "pd_discount";
    private static final String KEY_PD_EDITABLE = "pd_editable";
    private static final String KEY_SHOW_AMOUNT = "show_amount";
    private static final String KEY_SHOW_EXTRA = "show_extra";
    public static final String KEY_SELECT_RESULT = "select_result";
    /**
     * Caption of the custom field whose enum entries map unit codes to display names; getPDUnit
     * compares it ignoring case.
     */
    private static final String UNIT_NAME = "单位";

    private String mTitle = "产品详情";
    private boolean mEditable = false;
    private boolean mShowAmountArea = true;
    private boolean mShowExtra = false;


    /**
     * Builds a read-only launch. The order area is hidden only when both amount and discount are
     * empty, so amount "2" with discount "" still shows it. KEY_SHOW_EXTRA is written only when
     * isShowExtraInfo is true; when it is absent, parseIntent reads false.
     */
    public static Intent getViewIntent(Context context, String pdId, String amount, String discount, boolean isShowExtraInfo) {
        Intent intent = new Intent(context, ProductInfoAct.class);
        intent.putExtra(KEY_PD_ID, pdId);
        intent.putExtra(KEY_PD_AMOUNT, amount);
        intent.putExtra(KEY_PD_DISCOUNT, discount);
        intent.putExtra(KEY_PD_EDITABLE, false);
        if (TextUtils.isEmpty(amount) && TextUtils.isEmpty(discount)) {
            intent.putExtra(KEY_SHOW_AMOUNT, false);
        } else {
            intent.putExtra(KEY_SHOW_AMOUNT, true);
        }
        if (isShowExtraInfo) {//查看商机等页面中的产品时始终显示其它栏目
            intent.putExtra(KEY_SHOW_EXTRA, true);
        }
        return intent;
    }

    /**
     * Builds an editable launch. KEY_SHOW_AMOUNT is not set, so parseIntent's default of true
     * keeps the order area visible, and checkInputParams relies on the edit models built there.
     */
    public static Intent getEditIntent(Context context, String pdId, String amount, String discount) {
        Intent intent = new Intent(context, ProductInfoAct.class);
        intent.putExtra(KEY_PD_ID, pdId);
        intent.putExtra(KEY_PD_AMOUNT, amount);
        intent.putExtra(KEY_PD_DISCOUNT, discount);
        intent.putExtra(KEY_PD_EDITABLE, true);
        return intent;
    }

    public static Intent getAddIntent(Context context, String pdId, String amount, String discount) {
        Intent intent = new Intent(context, ProductInfoAct.class);
        intent.putExtra(KEY_PD_ID, pdId);
        intent.putExtra(KEY_PD_AMOUNT, amount);
        intent.putExtra(KEY_PD_DISCOUNT, discount);
        intent.putExtra(KEY_PD_EDITABLE, true);
        return intent;
    }

    /**
     * mPDAmount and mPDDiscount start as the launch extras and are overwritten by the edited text
     * in checkInputParams. Price and unit come from the server response, and mPDTotal is set only
     * by updateTotalTM.
     */
    private String mPDId;
    private String mPDAmount;
    private String mPDDiscount;
    private String mPDPrice;
    private String mPDTotal;
    private String mPDUnit;
    View mBgView;
    String mPDName;
    TextView mPDNameTV;

    /**
     * Null until loadData succeeds. The attachment click handler and the extra section dereference
     * it.
     */
    GetProductByIDResult mProductInfo;

    /**
     * The edit models are created only in edit mode with the order area shown, and the text models
     * only in read-only mode; the other pair stays null.
     */
    private EditTextModel mAmountETM;
    private EditTextModel mDiscountETM;
    private TextModel mAmountTM;
    private TextModel mDiscountTM;
    private ModelViewsController mHeadViewsCtr;
    private ModelViewsController mContainerViewsCtr;

    private final SimpleDateFormat mDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_product_info_act);

        // The order matters. parseIntent sets mEditable and mShowAmountArea, which initView reads
        // to choose the models and whether to add the confirm action. loadData comes last because
        // its callback writes into mPDNameTV, which initView looks up.
        parseIntent(getIntent());
        initData(savedInstanceState);
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            mPDId = intent.getStringExtra(KEY_PD_ID);
            mPDAmount = intent.getStringExtra(KEY_PD_AMOUNT);
            mPDDiscount = intent.getStringExtra(KEY_PD_DISCOUNT);
            mEditable = intent.getBooleanExtra(KEY_PD_EDITABLE, false);
            mShowAmountArea = intent.getBooleanExtra(KEY_SHOW_AMOUNT, true);
            mShowExtra = intent.getBooleanExtra(KEY_SHOW_EXTRA, false);
        }
    }

    private void initData(Bundle savedInstanceState) {
    }

    private void loadData() {
        showLoading();
        // On success applyProductInfo dismisses the loading indicator; on failure the callback
        // shows any non-empty error message and dismisses it itself, so the indicator is cleared
        // on both paths.
        ProductService.getProductById(mPDId, new WebApiExecutionCallback<GetProductByIDResult>() {
            @Override
            public void completed(Date expireTime, GetProductByIDResult result) {
                applyProductInfo(expireTime, result);
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                super.failed(failureType, errorCode, errorMessage);
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                }
                ProductInfoAct.this.dismissLoading();
            }

            public TypeReference<WebApiResponse<GetProductByIDResult>> getTypeReference() {
                return null;
            }

            public Class<GetProductByIDResult> getTypeReferenceFHE() {
                return GetProductByIDResult.class;
            }
        });
    }

    /**
     * A null result leaves every view unfilled but still dismisses loading. mProductInfo and
     * mPDPrice are assigned first because the helpers called below read them; the total is
     * computed with the current quantity and discount.
     */
    void applyProductInfo(Date expireTime, GetProductByIDResult result) {
        if (result != null) {
            mProductInfo = result;
            mPDName = mProductInfo.product.name;
            mPDPrice = mProductInfo.product.price;
            getPDUnit(mProductInfo, mProductInfo.product.unit);

            mPDNameTV.setText(mPDName);

            //显示自定义字段
            showUsrDefineViews();
            //更新总价
            updateTotalTM();
            //显示附件
            showAttachView();
            //显示其它信息
            showExtraViews();
        }
        dismissLoading();
    }

    /**
     * Finds the custom field whose caption matches UNIT_NAME, then the first enum entry whose item
     * code matches unitCode ignoring case, and stores that entry's name in mPDUnit. If several
     * fields share the caption, the first one wins. If the field or a matching entry is missing,
     * mPDUnit keeps its previous value, which is null on first load.
     */
    final void getPDUnit(GetProductByIDResult info, String unitCode) {
        if (info == null || info.userDefinedFields == null) {
            return;
        }

        List<EnumDetailInfo> units = null;
        for (UserDefinedFieldInfo define : info.userDefinedFields) {
            if (define != null && UNIT_NAME.equalsIgnoreCase(define.mFieldcaption)) {
                units = define.mEnumdetails;
                break;
            }
        }

        if (units == null || units.size() <= 0) {
            return;
        }

        for (EnumDetailInfo unit : units) {
            if (unit.mItemcode.equalsIgnoreCase(unitCode)) {
                mPDUnit = unit.mItemname;
                break;
            }
        }
    }

    /**
     * Creates views for all custom fields together with their values from the response, and adds
     * them to the product container.
     */
    final void showUsrDefineViews() {
        mContainerViewsCtr = new ModelViewsController(this, (ViewGroup) findViewById(R.id.ll_product_container));
        List<ModelView> usrDefViews = CustomFieldUtils.createModelViews(this, mProductInfo.userDefinedFields,
                mProductInfo.userDefineFieldDatas, ProductInfoAct.class);
        mContainerViewsCtr.addModelViews(usrDefViews, true);
    }

    /**
     * Adds a section header and one clickable row. Tapping the row opens the attachment list for
     * the product's ID, which is read from mProductInfo at click time.
     */
    final void showAttachView() {
        ViewGroup attachArea = (ViewGroup) findViewById(R.id.ll_product_attach);
        ModelViewsController ctr = new ModelViewsController(this, attachArea);
        List<ModelView> views = new ArrayList<>();
        DivTextModel div = new DivTextModel(this);
        div.setTitle("附件");
        views.add(div);

        ClickModel m = new ClickModel(this);
        m.setTitle("产品附件");
        m.setContentHint("点击查看附件列表");
        views.add(m);
        m.getClickView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AttachListAct.getProductIntent(ProductInfoAct.this, mProductInfo.product.productID));
            }
        });

        ctr.addModelViews(views, true);
    }

    /**
     * The extra container becomes visible only here, and only when mShowExtra is set.
     */
    final void showExtraViews() {
        if (mShowExtra) {
            ViewGroup extra = (ViewGroup) findViewById(R.id.ll_product_extra);
            extra.setVisibility(View.VISIBLE);
            ModelViewsController ctr = new ModelViewsController(this, extra);
            List<ModelView> views = new ArrayList<>();
            DivTextModel div = new DivTextModel(this);
            div.setTitle("其它");
            views.add(div);

            TextModel tm = new TextModel(this);
            tm.setTitle("最后修改时间");
            tm.setContent(mDateFormat1.format(mProductInfo.product.updateTime));
            tm.setRequired(false);
            views.add(tm);

            tm = new TextModel(this);
            tm.setTitle("状态");
            // Status 1 shows the first label; every other value shows the second.
            tm.setContent(1 == mProductInfo.product.status ? "正常" : "下架");
            tm.setRequired(false);
            views.add(tm);

            ctr.addModelViews(views, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void initView() {
        initTitleEx();

        ((ObservableScrollView)findViewById(R.id.sv_product_info)).setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Shifts the background up by the scroll offset, so y = 120 gives a top margin of
                // -120 and the background moves with the content. mBgView is read only when a
                // scroll happens, which is after its assignment below.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBgView.getLayoutParams();
                lp.setMargins(0, -y, 0, 0);
                mBgView.setLayoutParams(lp);
            }
        });
        mBgView = findViewById(R.id.rl_bg_product);
        mPDNameTV = (TextView) findViewById(R.id.tv_pd_name);

        mHeadViewsCtr = new ModelViewsController(this, (ViewGroup) findViewById(R.id.ll_hybird_model_view_container));
        // When the order area is hidden, none of the four order models is created and the header
        // container stays empty.
        if (mShowAmountArea) {
            List<ModelView> headViews = new ArrayList<>();
            DivTextModel div = new DivTextModel(mContext);
            div.setTitle("订购信息");
            headViews.add(div);
            if (mEditable) {
                //创建编辑数量的Model
                {
                    mAmountETM = new EditTextModel(mContext);
                    mAmountETM.setRequired(true);
                    mAmountETM.setTitle("产品数量");
                    mAmountETM.setHint("请输入(必填)");
                    EditInputUtils.setIntegerInput(mAmountETM.getEditText());
                    EditInputUtils.setDecimalInput(mAmountETM.getEditText(), 6);
                    EditInputUtils.setMaxIntegerDigits(mAmountETM.getEditText(), 10);
                    if (!TextUtils.isEmpty(mPDAmount)) {
                        mAmountETM.setContent(mPDAmount);
                    }
                }
                headViews.add(mAmountETM);

                //创建编辑折扣的Model
                {
                    mDiscountETM = new EditTextModel(mContext);
                    mDiscountETM.setRequired(false);
                    EditInputUtils.setIntegerInput(mDiscountETM.getEditText());
                    EditInputUtils.a(mDiscountETM.getEditText(), 1, 100);
                    mDiscountETM.setTitle("折扣%");
                    // The discount defaults to "100" and is replaced only by a non-empty launch
                    // value.
                    mDiscountETM.setContent("100");
                    mDiscountETM.setHint("请输入1~100之间的整数(必填)");
                    if (!TextUtils.isEmpty(mPDDiscount)) {
                        mDiscountETM.setContent(mPDDiscount);
                    }
                }
                headViews.add(mDiscountETM);
            } else {
                //创建显示数量的Model
                {
                    mAmountTM = new TextModel(mContext);
                    mAmountTM.setRequired(true);
                    mAmountTM.setTitle("产品数量");
                    if (!TextUtils.isEmpty(mPDAmount)) {
                        mAmountTM.setContent(mPDAmount);
                    }
                }
                headViews.add(mAmountTM);

                //创建显示折扣的Model
                {
                    mDiscountTM = new TextModel(mContext);
                    mDiscountTM.setRequired(false);
                    mDiscountTM.setTitle("折扣%");
                    if (!TextUtils.isEmpty(mPDDiscount)) {
                        mDiscountTM.setContent(mPDDiscount);
                    }
                }
                headViews.add(mDiscountTM);
            }
            mHeadViewsCtr.addModelViews(headViews, true);
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();

        mCommonTitleView.setTitle(mTitle);
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only editable launches get the confirm action. Both editable factories leave the order
        // area on, so clickOK always finds the edit models.
        if (mEditable) {
            mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickOK();
                }
            });
        }
    }

    /**
     * On invalid input, the only effect is the toast shown by checkInputParams. On valid input,
     * the total is recomputed from the text just validated, and the result is passed to
     * SelectedProductAct as a Serializable under KEY_SELECT_RESULT.
     */
    final void clickOK() {
        if (checkInputParams()) {
            updateTotalTM();
            Bundle params = new Bundle();
            params.putSerializable(KEY_SELECT_RESULT, new SelectPDInfo(mPDId, mPDName, mPDPrice, mPDUnit, mPDAmount, mPDDiscount, mPDTotal));
            startActivity(SelectedProductAct.getReuseIntent(mContext, params));
        }
    }

    private boolean checkInputParams() {
        boolean isValidate = false;
        String amount;
        String discount;

        // The edited values are stored in the fields before any check runs, so they are kept even
        // when validation fails.
        mPDAmount = mAmountETM.getContent();
        mPDDiscount = mDiscountETM.getContent();
        amount = mPDAmount;

        discount = mPDDiscount;
        // Checks run in this order: the quantity is non-empty, the quantity parses to a number
        // above zero, and the discount is non-empty. Only the first failure is shown as a toast.
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.show("请填写产品数量");
        } else if (!ProductUtil.isPositiveAmount(amount)) {//检验数量是否为正
            ToastUtils.show("请填写正确的产品数量");
        } else if (TextUtils.isEmpty(discount)) {
            ToastUtils.show("请填写折扣%");
        } else {
            isValidate = true;
        }

        // Runs whether or not validation passed, so "007" is stored as "7".
        mPDAmount = ProductUtil.stripLeadingZeros(mPDAmount);
        return isValidate;
    }

    /**
     * 按输入的数量和折扣计算总额
     */
    final void updateTotalTM() {
        String amount;
        String discount;
        // In edit mode the live text is read; otherwise the launch values are used. The total is
        // "" when any input is empty or unparsable, for example a read-only launch with no amount.
        if (mEditable) {
            amount = mAmountETM.getEditText().getText().toString();
            discount = mDiscountETM.getEditText().getText().toString();
        } else {
            amount = mPDAmount;
            discount = mPDDiscount;
        }
        FCLog.w(TAG, "updateTotalTM amount " + amount + " discount " + discount + " price " + mPDPrice);
        mPDTotal = ProductUtil.calculateTotal(amount, discount, mPDPrice);
    }
}
