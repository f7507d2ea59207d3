/*
 * Abstract Android screen for editing the custom-field values of a list of selected order
 * products, where each product gets its own inflated item layout. The field definitions, product
 * list and a flag come from the intent or the saved-instance bundle. Subclasses fill each item and
 * supply titles, field owner type, field auth and an adapter. Field views are rendered per product
 * and tracked in maps keyed by the product's unique id, so getAllCollectionInfos can read them
 * back. mProductDataList, mDataInfoList and productLayoutList are kept index-aligned; removed
 * products move to a deleted list and are appended to the result that setResult returns.
 */
package com.sybefen.plugin.crm.orderproduct;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldMVRenderer;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.MultiPicChoiceModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtilsEnhance;
import com.sybefen.plugin.crm.custom_field.IPreprocessCustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.orderproduct.adapter.BaseEditOrderProductAdapter;
import com.sybefen.plugin.crm.orderproduct.contracts.EditOrderProductContract;
import com.sybefen.plugin.crm.orderproduct.event.UpdateOrderProductEvent;
import com.sybefen.plugin.crm.orderproduct.presenter.BaseEditOrderProductsPresenter;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import de.greenrobot.event.core.PublisherEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Acts both as the contract's view for the presenter and as the adapter's edit listener, so
 * clickDelete serves list-adapter deletion while removeProduct serves the inflated-layout path.
 */
public abstract class BaseEditOrderProductActivity extends BaseUserDefinedAddOrEditAct<EditOrderProductContract.Presenter>
        implements BaseEditOrderProductAdapter.OnEditOrderProductLisener, EditOrderProductContract.View {
    /**
     * Same keys are used for the launching intent extras and for the saved-instance bundle, so
     * initData reads both sources identically.
     */
    public static final String FIELD_INFO_LIST = "field_info_List";
    public static final String PRODUCT_INFO_LIST = "product_info_list";
    /**
     * Field names as they appear in mFieldname; in this class only SUMMARY_FIELD_NAME is matched.
     */
    public static final String PRODUCT_ID = "ProductID"; //产品ID
    public static final String AMOUNT_FIELD_NAME = "Amount"; //数量
    public static final String DISCOUNT_FIELD_NAME = "Discount"; //折扣
    public static final String PRICE_FIELD_NAME = "Price";//成交价格
    public static final String SUMMARY_FIELD_NAME = "SubTotal";//小计
    public static final String PRODUCT_PRICE_FIELD_NAME = "ProductPrice";//产品标准价格

    /**
     * Key for the flag that createViewList passes to updateSingleProductItemView for every item.
     */
    public static final String IS_HAS_OTHER_NOT_NULL = "is_has_other_not_null";
    private NoContentView noContentView;
    private LinearLayout parentContainer;
    /**
     * Index-aligned with mProductDataList; entries can be null because getdataListInfos adds a
     * product's dataListInfo even when it is null.
     */
    public List<UserDefineFieldDataListInfo> mDataInfoList = new ArrayList<>();
    protected List<UserDefinedFieldInfo> mFieldInfoList = new ArrayList<>();
    public List<RelativeProductsData> mProductDataList = new ArrayList<>();
    /**
     * One list of field views per rendered item, appended by updateListItemView and never shrunk
     * when a product is removed.
     */
    public List<List<CustomFieldModelView>> modelViewsList = new ArrayList<>();
    public List<CustomFieldMVRenderer> modelViewsRendererList = new ArrayList<>();
    /**
     * One wrapper layout per product, in the same order as mProductDataList; removeProduct removes
     * entries from both at the same index.
     */
    public List<LinearLayout> productLayoutList = new ArrayList<>();
    private ListView mListView;
    /**
     * Every SubTotal edit model seen before rendering, including those hidden because fieldAuth is
     * 0.
     */
    public List<EditTextModel> mSummaryModelList = new ArrayList<>(); //小计
    /**
     * Keyed by product uniqueId; filled through setBaseEditResult and read by
     * getAllCollectionInfos only when no field views exist for that key.
     */
    public HashMap<String, LinearLayout> mBaseLayoutMap = new HashMap<>();
    /**
     * Keyed by product uniqueId (the data entry's keyId); getAllCollectionInfos checks this map
     * before mBaseLayoutMap.
     */
    public HashMap<String, List<CustomFieldModelView>> mLayoutModelsMap = new HashMap<>();
    /**
     * Products the user removed, each with mEditFlag set to 3; they are appended to the returned
     * list on save.
     */
    protected List<RelativeProductsData> mDeleteProductDataList = new ArrayList<>();
    protected boolean mIsHasOtherNotNull;
    private LinearLayout mProductlayout;
    private FrameLayout mFramelayout;
    /**
     * Cached from getFieldAuth in initData: 0 hides the SubTotal field, 1 makes it read-only,
     * anything else leaves it editable as a decimal number.
     */
    protected int fieldAuth;
    private BaseEditOrderProductsPresenter mPresenter;
    /**
     * Called by getAllCollectionInfos for items that have a registered base layout but no field
     * views, so the subclass copies values from that layout into dataInfosList.
     */
    protected abstract void SynchronousData(UserDefineFieldDataListInfo dataInfosList, final ViewGroup baseLayout);
    /**
     * Called once per product by createViewList with the product's wrapper layout and its index.
     */
    protected abstract void updateSingleProductItemView(int position, View itemView, RelativeProductsData data, boolean isHasOtherNotNull);

    protected abstract String getBottomTitle();

    @Override
    protected EditOrderProductContract.Presenter getPresenter() {
        // Built once, on first call, and handed the list objects these fields hold at that moment;
        // later reassignment of the fields does not change what was passed.
        if(mPresenter == null){
             mPresenter = new BaseEditOrderProductsPresenter(this,true,
                     mProductDataList,mFieldInfoList,null,this,mDataInfoList,getfieldType());
        }
        return mPresenter;
    }

    protected abstract String gettitle();
    protected abstract void handleFieldLinkage(List<CustomFieldModelView> modelViews);
    protected abstract ServiceObjectType getServiceObjectType();
    protected abstract FieldOwnerType getfieldType();
    protected abstract int getFieldAuth();
    protected abstract BaseEditOrderProductAdapter getAdapter();

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return getfieldType();
    }

    @Override
    protected AttachSrc getAttachSrc() {
        // Null source and null id flow into AttachModel.createCallback in
        // dealWithSpecialModelViews.
        return null;
    }

    @Override
    protected String getAttachDataId() {
        return null;
    }
    /**
     * Invoked by setResult once for each entry that matched a product, after the product's
     * dataListInfo was replaced.
     */
    protected abstract void setProductOrtherResult(RelativeProductsData data, UserDefineFieldDataListInfo dataInfo);

    /**
     * Runs in order: strip fields the user has no access to, bind each remaining entry to its
     * product, drop entries with no product, append deleted products, then return everything to
     * the caller and finish.
     */
    @Override
    public void setResult(List<UserDefineFieldDataListInfo> list){
        ///保存之前处理权限校验，去除没有权限的字段的值
        handleSaveAuth(list);  //列表页面保存之前校验
        ////处理所有产品里面的编辑信息，没有对应产品的编辑信息被移除
        if(list != null && mProductDataList != null){
            // Index loop instead of for-each because entries are removed in place: i advances only
            // when the entry is kept. For [A, B, C] where B has no product, B is removed at index
            // 1, i stays 1 and C is checked next.
            int i = 0;
            while (i < list.size()) {
                UserDefineFieldDataListInfo info = list.get(i);
                boolean isExist = false;
                for(RelativeProductsData data: mProductDataList){
                    // Matching is by keyId against the product's uniqueId; the first product that
                    // matches wins.
                    if(TextUtils.equals(info.keyId, data.getInfo().uniqueId())){
                        data.dataListInfo = info;
                        isExist = true;
                        setProductOrtherResult(data,info);
                        break;
                    }
                }
                if(!isExist){
                    list.remove(i);
                } else {
                    i++;
                }
            }
        }

        ///处理删除
        mProductDataList.addAll(mDeleteProductDataList);

        // Deleted products were appended just before this, so the result holds both kept products
        // and removed ones marked with mEditFlag 3; the literal key equals PRODUCT_INFO_LIST.
        Intent intent = new Intent();
        intent.putExtra("product_info_list", (Serializable) mProductDataList);
        // The Activity overload setResult(int, Intent), not the list version of this class.
        setResult(RESULT_OK, intent);
        finish();
    }

    ///保存之前效验
    private void handleSaveAuth(List<UserDefineFieldDataListInfo> list) {
        if (list != null) {
            for (UserDefineFieldDataListInfo info : list) {
                List<UserDefineFieldDataInfo> mUdfielddatas = info.mUdfielddatas;
                if (mUdfielddatas != null) {
                    // Iterator.remove is used so entries can be dropped during traversal without a
                    // ConcurrentModificationException.
                    Iterator<UserDefineFieldDataInfo> iterator = mUdfielddatas.iterator();
                    while (iterator.hasNext()) {
                        UserDefineFieldDataInfo item = iterator.next();
                        // Auth is looked up by owner type id and field name; only 0 leads to
                        // removal, so read-only fields (1) keep their values.
                        int auth = UDFAuthDataHelper.findFieldAuth(getfieldType().id(), item.mFieldname);
                        //没有访问权限的字段，保存之前去除
                        if (auth == 0) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    //保存之前剔除小计字段
    private void removeSummaryBeforeSave(List<UserDefineFieldDataListInfo> list) {
        if (list != null) {
            for (UserDefineFieldDataListInfo info : list) {
                List<UserDefineFieldDataInfo> mUdfielddatas = info.mUdfielddatas;
                if (mUdfielddatas != null) {
                    // The break right after remove is what keeps this for-each safe; continuing
                    // the loop after a removal would throw ConcurrentModificationException. Only
                    // the first SubTotal entry per item is removed.
                    for (UserDefineFieldDataInfo item : mUdfielddatas) {
                        if (TextUtils.equals(item.mFieldname, SUMMARY_FIELD_NAME)) {
                            mUdfielddatas.remove(item);
                            break;
                        }
                    }
                }

            }
        }
    }

    /**
     * Pulls the on-screen values into each entry: items with field views get mUdfielddatas rebuilt
     * by the presenter, otherwise a registered base layout is handed to SynchronousData. Both
     * paths do nothing while mPresenter is null.
     */
    public void getAllCollectionInfos(List<UserDefineFieldDataListInfo> list){
        //点击确定后，同步添加页面的数据
        for(UserDefineFieldDataListInfo info:list) {
            boolean isSucess = false;
            if(mLayoutModelsMap!=null && mLayoutModelsMap.size()>0){
                Set<String> stringSet = mLayoutModelsMap.keySet();
                for(String key : stringSet){
                    if(TextUtils.equals(info.keyId,key) && mPresenter != null){
                        info.mUdfielddatas = mPresenter.getFieldDataInfos(mLayoutModelsMap.get(key));
                        isSucess = true;
                        break;
                    }
                }
            }

            // Fallback only when no field views were found for this keyId.
            if(!isSucess && mBaseLayoutMap != null && mBaseLayoutMap.size()>0){
                Set<String> stringSet = mBaseLayoutMap.keySet();
                for(String key : stringSet){
                    if(TextUtils.equals(info.keyId,key) && mPresenter != null){
                        SynchronousData(info,mBaseLayoutMap.get(key));
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets initData restore the same lists and flag after the activity is recreated.
        outState.putSerializable(FIELD_INFO_LIST, (Serializable) mFieldInfoList);
        outState.putSerializable(PRODUCT_INFO_LIST, (Serializable) mProductDataList);
        outState.putBoolean(IS_HAS_OTHER_NOT_NULL, mIsHasOtherNotNull);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keyboard stays hidden at start and the window resizes when it opens, so focused
        // fields are not covered.
        super.onCreate(savedInstanceState);
        //输入法不被遮挡
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_base_edit_order_product;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A fresh launch reads intent extras, a recreation reads the bundle; either list can end
        // up null if the value is absent.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mFieldInfoList = (List<UserDefinedFieldInfo>) intent.getSerializableExtra(FIELD_INFO_LIST);
            mProductDataList = (List<RelativeProductsData>) intent.getSerializableExtra(PRODUCT_INFO_LIST);
            mIsHasOtherNotNull = intent.getBooleanExtra(IS_HAS_OTHER_NOT_NULL, false);

        } else {
            mFieldInfoList = (List<UserDefinedFieldInfo>) savedInstanceState.getSerializable(FIELD_INFO_LIST);
            mProductDataList = (List<RelativeProductsData>) savedInstanceState.getSerializable(PRODUCT_INFO_LIST);
            mIsHasOtherNotNull = savedInstanceState.getBoolean(IS_HAS_OTHER_NOT_NULL);
        }

        // Replaces the initial empty list with entries rebuilt from the products, keyed and in the
        // same order; it becomes null when mProductDataList is null.
        mDataInfoList = getdataListInfos(mProductDataList);
        if (mFieldInfoList != null) {
            this.mFieldInfoList = resetFieldInfos(mFieldInfoList);
        }

        fieldAuth = getFieldAuth();
    }

    /**
     * Sets each entry's keyId to its product's uniqueId so setResult and getAllCollectionInfos can
     * match entries back to products. Null entries are still added, keeping indexes aligned:
     * products [P1, P2] with P2 lacking dataListInfo give [info1, null].
     */
    private List<UserDefineFieldDataListInfo> getdataListInfos(List<RelativeProductsData> list) {
        if (list == null) {
            return null;
        }
        List<UserDefineFieldDataListInfo> mDataInfoList = new ArrayList<>();
        for (RelativeProductsData info : list) {
            UserDefineFieldDataListInfo item = info.dataListInfo;
            if (item != null && info.getInfo() != null) {
                item.keyId = info.getInfo().uniqueId();
            }
            mDataInfoList.add(info.dataListInfo);
        }

        return mDataInfoList;
    }

    private void createData() {
        for (int i = 0; i < 50; i++) {
            mDataInfoList.add(mDataInfoList.get(0));
            mProductDataList.add(mProductDataList.get(0));
        }
    }

    @Override
    protected void initView() {
        initTitleEx();
        parentContainer = (LinearLayout) findViewById(R.id.container);
        parentContainer.setBackgroundColor(Color.parseColor("#f2f2f2"));
        mShowOrHideLayout = findViewById(R.id.show_or_hide_layout);
        noContentView = findViewById(R.id.no_content_view);
        mProductlayout = findViewById(R.id.product_container);
        TextView show_or_hide_tv = findViewById(R.id.show_or_hide_tv);

        mShowOrHideLayout.setVisibility(View.GONE);
        noContentView.setText("请先选中产品");
        // The bottom bar is shown only when exactly one product is present; tapping it removes
        // that product through removeProduct(0).
        if (mProductDataList != null && mProductDataList.size() == 1) {
            mShowOrHideLayout.setVisibility(View.VISIBLE);
            show_or_hide_tv.setText(getBottomTitle());
            mShowOrHideLayout.getLayoutParams().height = FSScreen.dip2px(48);
            mShowOrHideLayout.setBackgroundColor(Color.parseColor("#f8f9fa"));
            mShowOrHideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeProduct(0);
                }
            });
        }

        // Layouts are built before updateNoContentView decides between the container and the empty
        // view.
        createViewList();
        updateNoContentView();
    }

    /**
     * Cancel goes through onBackPressed, and the confirm action goes through onSaveClick to the
     * presenter's saveProducts.
     */
    @Override
    protected void initTitleEx() {
        initTitleCommon();
        this.mCommonTitleView.setTitle(gettitle());
        this.mCommonTitleView.addLeftAction(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    @Override
    public void dealUploaderCreateSuccess() {
        if (modelViewsList != null && !modelViewsList.isEmpty()) {
            for (List<CustomFieldModelView> list : modelViewsList) {
                if (list != null && !list.isEmpty()) {
                    for (CustomFieldModelView vaule : list) {
                        if (vaule instanceof AttachModel) {
                            ((AttachModel) vaule).setUploader(mPresenter.getUploader());
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveClick() {
        mPresenter.saveProducts();
    }

    /**
     * Replaces the whole content view with a ListView backed by getAdapter(); the layout argument
     * is not read.
     */
    public void createViewList(LinearLayout layout) {
        mListView = new ListView(this);
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mListView.setAdapter(getAdapter());
        setContentView(mListView);
        getAdapter().setItems(mProductDataList);
    }


    /**
     * Builds one vertical wrapper per product holding an inflated item layout, adds it to both
     * mProductlayout and productLayoutList, then lets the subclass fill each one. An empty list
     * only shows a toast and builds nothing.
     */
    public void createViewList() {
        if (mProductDataList != null) {
            if(mProductDataList.size() <=0){
                ToastUtils.show("请先选择产品");
            }

            // The loading indicator is shown only above 50 products and dismissed after every item
            // is filled.
            if (mProductDataList.size() > 50) {
                showLoading();
            }

            if (mProductDataList != null) {
                for (int i = 0; i < mProductDataList.size(); i++) {
                    LinearLayout scrollItem = new LinearLayout(this);
                    scrollItem.setOrientation(LinearLayout.VERTICAL);
                    scrollItem.addView(LayoutInflater.from(this).inflate(R.layout.layout_edit_order_product_item, null));

                    productLayoutList.add(scrollItem);
                    mProductlayout.addView(scrollItem);
                }
            }

            // Index i is used for both productLayoutList and mProductDataList, which relies on the
            // two lists having the same order and length; dividers appear only when there is more
            // than one item.
            for (int i = 0; i < productLayoutList.size(); i++) {
                LinearLayout itemLayout = productLayoutList.get(i);
                LinearLayout line = itemLayout.findViewById(R.id.layout_divider);
                if (productLayoutList.size() > 1) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.GONE);
                }
                updateSingleProductItemView(i, itemLayout, mProductDataList.get(i), mIsHasOtherNotNull);
            }

            dismissLoading();
        }
    }

    /**
     * Shows exactly one of the product container and the empty view.
     */
    private void showNoContentView(boolean isShowNoContentView){
        if(isShowNoContentView){
            parentContainer.setVisibility(View.GONE);
            noContentView.setVisibility(View.VISIBLE);
        }else{
            noContentView.setVisibility(View.GONE);
            parentContainer.setVisibility(View.VISIBLE);
        }
    }

    private void updateNoContentView(){
        if(mProductDataList.isEmpty()){
            showNoContentView(true);
        }else{
            showNoContentView(false);
        }
    }

    @Override
    public void updateListItemView(int position, final ViewGroup mRootItemView, UserDefineFieldDataListInfo dataInfo) {
        //新建时合并回填数据
        if (!mIsEditModel) {
            // Only in create mode are back-fill values merged into the item's values, before model
            // views are built from them.
            dataInfo.mUdfielddatas = CustomFieldUtils.mergeBackFillData(mBackFillInfoMap, mFieldInfoList, dataInfo.mUdfielddatas);
        }
        CustomFieldMVRenderer mModelViewsRenderer = new CustomFieldMVRenderer(this, mRootItemView);
        if (mModelViewsRenderer != null) {
            final List<CustomFieldModelView> fieldViews = new ArrayList<>();
            final List<CustomFieldModelView> extraViews = new ArrayList<>();
            mModelViewsRenderer.addDisplayListener(new ModelViewsRenderer.OnModelViewDisplayListener() {
                @Override
                public void onModelViewDisplayed(ICrmModelView modelView, View view) {
                    if (modelView != null && modelView instanceof CustomFieldModelView) {
                        BaseEditOrderProductActivity.this.onModelViewDisplayed(((CustomFieldModelView) modelView), view);
                    }
                }

                @Override
                public void onAllModelViewDisplayed(List<ICrmModelView> allModelViews) {
                    List<CustomFieldModelView> customFieldModelViews = new ArrayList<>();
                    customFieldModelViews.addAll(fieldViews);
                    customFieldModelViews.addAll(extraViews);
                    CustomFieldUtilsEnhance.preprocessAsync(null, customFieldModelViews,
                            new IPreprocessCustomFieldModelView() {
                                @Override
                                public void onBegin() {

                                }

                                @Override
                                public void onEnd() {
                                    dealWithSpecialModelViews(fieldViews);
                                    BaseEditOrderProductActivity.this.onAllModelViewDisplayed(CustomFieldUtils.filterCustomFieldViews(CrmModelViewUtils.toCrmModelViews(allModelViews)));
                                }
                            });
                }
            });
            modelViewsRendererList.add(mModelViewsRenderer);
            // The renderer is cleared before new views are created for it.
            mModelViewsRenderer.clear();
            mFieldInfoList = resetFieldInfos(mFieldInfoList);
            fieldViews.addAll(mModelViewController.createEditModelViews(BaseEditOrderProductActivity.this, mFieldInfoList, dataInfo.mUdfielddatas,
                    !mIsEditModel, this.getClass()));
            modelViewsList.add(fieldViews);
            // Registered under keyId so getAllCollectionInfos can read values back; a repeated
            // keyId overwrites the earlier list.
            mLayoutModelsMap.put(dataInfo.keyId, fieldViews);
            List<CustomFieldModelView> dealdViews = dealModelViewsBeforeRender(fieldViews, position);
            List<ICrmModelView> customFieldModelViewsFieldModelViews = CrmModelViewUtils.toICrmModelViews(CustomFieldUtils.toCrmModelViews(dealdViews));

            mModelViewsRenderer.renderModelViews(customFieldModelViewsFieldModelViews, true);
            // Linkage runs only after rendering and visibility are applied, on the adjusted list
            // that excludes hidden SubTotal views.
            mModelViewsRenderer.applyFieldVisibility(true);
            //加载完成再做关联
            handleFieldLinkage(dealdViews);
        }
    }

    //布局显示完成后处理附件、多图片和查找关联字段
    private void dealWithSpecialModelViews(List<CustomFieldModelView> value) {
        // mMultiPicChoiceModels is cleared on each call, so after several items finish it holds
        // only the multi-picture models of the last item processed.
        mMultiPicChoiceModels.clear();
        for (CustomFieldModelView part : value) {
            UserDefinedFieldInfo fieldInfo = part.getTag();
            if (part instanceof AttachModel) {
                AttachModel attachModel = (AttachModel) part;
                // The attachment callback mode follows mIsEditModel, and it receives the
                // presenter's uploader plus the null id and source from the overrides above.
                AttachModel.Type type = mIsEditModel ? AttachModel.Type.EDIT : AttachModel.Type.NEW;
                attachModel.setCallback(attachModel.createCallback(type,
                        mPresenter.getUploader(),
                        getAttachDataId(),
                        getAttachSrc(),
                        fieldInfo));
            } else if (part instanceof MultiPicChoiceModel) {
                mMultiPicChoiceModels.add((MultiPicChoiceModel) part);
            } else if (part instanceof LookupModel) {

                ((LookupModel) part).applyReadOnly();
            }
        }
    }


    /**
     * 渲染前处理小计字段：按权限隐藏、只读或设置为数字输入。
     */
    protected List<CustomFieldModelView> dealModelViewsBeforeRender(List<CustomFieldModelView> fieldViews, int position) {
        // A null list is passed straight to the base implementation and the subclass hook is
        // skipped.
        if (fieldViews == null) {
            return super.dealModelViewsBeforeRender(fieldViews);
        }

        // Changes apply to a copy so a hidden SubTotal view can be dropped from rendering while
        // the original list, the one stored in mLayoutModelsMap, still contains it.
        List<CustomFieldModelView> copy = new ArrayList<>();
        for (CustomFieldModelView modelView : fieldViews) {
            copy.add(modelView);
            UserDefinedFieldInfo fieldInfo = modelView.getTag();

            //小计字段
            if (fieldInfo != null && TextUtils.equals(SUMMARY_FIELD_NAME, fieldInfo.mFieldname) && modelView instanceof EditTextModel) {
                // Added before the auth check, so hidden SubTotal views are tracked too.
                mSummaryModelList.add((EditTextModel) modelView);
                if (modelView.getArg() instanceof FieldModelViewArg) {
                    FieldModelViewArg arg = (FieldModelViewArg) modelView.getArg();
                    UserDefineFieldDataInfo dataInfo = arg.dataInfo;
                    String money = "";
                    if (dataInfo != null && dataInfo.mFieldvalue != null) {
                        money = dataInfo.mFieldvalue.mValue;
                    }
                    // A non-empty stored value is shown formatted by CrmStrUtils.formatGrouped; an
                    // empty or missing value leaves the field untouched.
                    if (!TextUtils.isEmpty(money)) {
                        ((EditTextModel) modelView).setContentText(CrmStrUtils.formatGrouped(money));
                    }
                }

                if (fieldAuth == 0) {
                    //隐藏掉
                    modelView.getView().setVisibility(View.GONE);
                    // Removed from the copy only, so the view is hidden and not rendered but stays
                    // in the stored list.
                    copy.remove(modelView);
                } else if (fieldAuth == 1) {
                    //只读
                    setModelReadOnlyStyle((EditTextModel) modelView);
                } else {
                    //数字小数点
                    ((EditTextModel) modelView).getContentEdit()
                            .setInputType(InputType.TYPE_CLASS_NUMBER
                                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            }
        }
        // Subclasses get the final say on the adjusted list and the item position.
        return dealModelBeforeRenderForSubclass(copy, position);
    }

    //子类可覆盖
    protected List<CustomFieldModelView> dealModelBeforeRenderForSubclass(List<CustomFieldModelView> fieldViews, int position) {
        // Default returns the list unchanged.
        return fieldViews;
    }

    //只读样式
    protected void setModelReadOnlyStyle(EditTextModel modelView) {
        // Disables input and greys both title and content; null is ignored.
        if (modelView != null) {
            modelView.getContentEdit().setEnabled(false);
            modelView.getContentEdit().setTextColor(Color.parseColor("#bdc2c7"));
            modelView.getTitleView().setTextColor(Color.parseColor("#bdc2c7"));
        }
    }

    public void sendUpdateMsg() {
        // Posts an UpdateOrderProductEvent on the PublisherEvent bus.
        PublisherEvent.post(new UpdateOrderProductEvent());
    }

    @Override
    public void clickDelete(int position) {
        if (mProductDataList != null && mDataInfoList != null) {
            saveDeleteProduct(mProductDataList.get(position), position);
            mDataInfoList.remove(position);
            updateUI(position);
        }
    }

    public void setText(EditText mCountEdit, String Text) {
        if (mCountEdit != null) {
            mCountEdit.setText(Text);
        }
    }

    private void updateUI(int position) {
        if (getAdapter() != null) {
            getAdapter().removeItem(position);
        }
    }

    /**
     * Sets the value on every entry with a matching field name, not just the first; each match
     * needs a non-null mFieldvalue.
     */
    public void changeDataInfo(List<UserDefineFieldDataInfo> list, String mFieldName, String string) {
        for (UserDefineFieldDataInfo dataInfo : list) {
            if (TextUtils.equals(dataInfo.mFieldname, mFieldName)) {
                dataInfo.mFieldvalue.mValue = string;
            }
        }
    }

    /**
     * Strips grouping commas, e.g. "1,234.50" becomes "1234.50"; s must not be null.
     */
    public String deleteComma(String s) {
        return s.replace(",", "");
    }

    /**
     * Binds the delete icon to the position known at bind time; removeProduct rebinds the icons
     * after it so later taps still use current indexes.
     */
    public void handleDelete(final int position, View mDeleteLayout, RelativeProductsData data) {
        ImageView mDeleteImageView = (ImageView) mDeleteLayout.findViewById(R.id.deleteImageView);
        if (mProductDataList != null) {
            mDeleteImageView.setVisibility(View.VISIBLE);
            mDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeProduct(position);
                    updateNoContentView();
                }
            });
        }
    }

    /**
     * Positions outside either list are ignored. The maps are cleared by the product's uniqueId
     * before saveDeleteProduct removes that product from mProductDataList, since the lookup needs
     * the product still in place.
     */
    public void removeProduct(final int position) {

        if (position < mDataInfoList.size() && position < mProductDataList.size()) {
            mBaseLayoutMap.remove(mProductDataList.get(position).getInfo().uniqueId());
            mLayoutModelsMap.remove(mProductDataList.get(position).getInfo().uniqueId());
            //保存即将删除的产品
            saveDeleteProduct(mProductDataList.get(position), position);
            mDataInfoList.remove(position);
            mProductlayout.removeView(productLayoutList.get(position));
            productLayoutList.remove(position);

            //处理第一个下边距
            if (position == 0 && productLayoutList.size() > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.topMargin = 0;
                View view = productLayoutList.get(0);
                view.setLayoutParams(params);
            }

            // Each icon from the removed position onward is rebound to its new index. With three
            // items and index 0 removed, the two remaining layouts move to 0 and 1 and are rebound
            // to 0 and 1. The loop bound is mDataInfoList's size, which assumes it equals
            // productLayoutList's.
            int len = mDataInfoList.size();
            for (int i = position; i < len; i++) {
                final int index = i;
                View itemView = productLayoutList.get(i);
                ImageView iv = (ImageView) itemView.findViewById(R.id.deleteImageView);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeProduct(index);
                    }
                });
            }
            updateNoContentView();
        }
    }

    /**
     * Ignored when the layout is null; an existing id is overwritten.
     */
    public void setBaseEditResult(String id, LinearLayout baseLayout) {
        if (mBaseLayoutMap != null && baseLayout != null) {
            mBaseLayoutMap.put(id, baseLayout);
        }
    }

    /**
     * Marks the product's dataListInfo with edit flag 3 (which must be non-null), records it once
     * in the deleted list, then removes it by index. Callers must remove the matching entries from
     * the other aligned lists themselves.
     */
    private void saveDeleteProduct(RelativeProductsData data, int posiition) {
        if (data != null) {
            data.dataListInfo.mEditFlag = 3;
            if (!mDeleteProductDataList.contains(data)) {
                mDeleteProductDataList.add(data);
            }
            mProductDataList.remove(posiition);
        }
    }
}
