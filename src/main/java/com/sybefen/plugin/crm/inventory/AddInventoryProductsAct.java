/*
 * Shows one editable card per inventory product: a header with the product name and a delete icon,
 * and below it the custom fields rendered for that product. The product rows arrive in the
 * launching Intent, or in saved state after recreation. initView builds the cards through
 * createViewList, and each card gets its own renderer and model-view list, stored by position
 * beside the data rows. Saving hands every card's model views to the presenter. removeProduct
 * trims all the per-position lists at one index and re-binds the delete handlers so later
 * positions stay correct.
 */
package com.sybefen.plugin.crm.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldMVRenderer;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.MultiPicChoiceModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtilsEnhance;
import com.sybefen.plugin.crm.custom_field.IPreprocessCustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.ExtendProp;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.inventory.contracts.EditInventoryProductContract;
import com.sybefen.plugin.crm.inventory.presenter.AddInventoryProductsPresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 添加盘点产品数据
 */

public class AddInventoryProductsAct extends BaseUserDefinedAddOrEditAct<EditInventoryProductContract.Presenter> implements EditInventoryProductContract.View {
    /**
     * Only CODE_SELECT_PRODUCT is used in the shown code, as the result code sent back when the
     * no-content button is tapped.
     */
    public static final int REQUEST_CODE = 0X124;
    public static final int CODE_SELECT_PRODUCT = 0X125;
    public static final int CODE_CONTINUE_SCAN = 0X126;
    private static final String FORM_NAME = "form_name";
    private static final String FIELD_INFO_LIST = "field_info_List";

    private static final String DATA_LIST_INFO = "data_list_info";
    private static final String VISIT_ID = "visi-id";
    private static final String FORM_TEMPLATE_ID = "form_template_id";
    private static final String IS_ADD = "is_add";
    private static final String IS_FROM_SCAN = "is_from_scan";
    private String formName;
    private String formTemplateId;
    private String visitId;
    /**
     * The product rows being edited; index i here matches index i in modelViewsList,
     * modelViewsRendererList, dataIdList and productLayoutList.
     */
    private List<UserDefineFieldDataListInfo> mDataInfoList = new ArrayList<>();
    private List<UserDefinedFieldInfo> mFieldInfoList = new ArrayList<>();
    private LinearLayout parentContainer,mBottoLayout;
    private NoContentView mNoContentView;
    private ScrollView mScrollView;
    /**
     * One entry per product card, holding the model views created for that card; onSaveClick and
     * hasData read it by position.
     */
    public List<List<CustomFieldModelView>> modelViewsList = new ArrayList<>();
    public List<CustomFieldMVRenderer> modelViewsRendererList = new ArrayList<>();
    private AddInventoryProductsPresenter mPresenter;
    /**
     * For each row, the first field named ProductID that initData finds in it.
     */
    public List<UserDefineFieldDataInfo> productIDList = new ArrayList<>();
    public List<String> dataIdList = new ArrayList<>();
    public List<Integer> attachKeyList = new ArrayList<>();
    public List<LinearLayout> productLayoutList = new ArrayList<>();
    public List<Boolean> showNullableFieldList = new ArrayList<>();
    private int attachIndex = 0;
    private boolean updateListView;
    public static final String PRODUCT_ID = "ProductID";
    public static final String DELETE_CONFIRM_TIP = "确定移除这个盘点产品吗？";
    private ListView mListView;
    private TextView mCommit, mCommitAndContinueScan;
    private boolean isFromScan = false;
    private int oldFirstVisibleIndex = 0;

    /**
     * The list arguments are cast to Serializable, so at runtime they must be serializable list
     * implementations or the cast throws ClassCastException. The edit flag goes under the literal
     * key is_edit_model, not under a constant of this class.
     */
    public static Intent getIntent(Context context, String formName, List<UserDefinedFieldInfo> fieldList, List<UserDefineFieldDataListInfo> dataListInfoList, String visitId
            , String templateId,boolean isEdit,boolean isFromScan) {
        Intent intent = new Intent(context, AddInventoryProductsAct.class);
        intent.putExtra(FORM_NAME, formName);
        intent.putExtra(FIELD_INFO_LIST, (Serializable) fieldList);
        intent.putExtra(DATA_LIST_INFO, (Serializable) dataListInfoList);
        intent.putExtra("is_edit_model", isEdit);
        intent.putExtra(VISIT_ID, visitId);
        intent.putExtra(FORM_TEMPLATE_ID, templateId);
        intent.putExtra(IS_FROM_SCAN,isFromScan);
        return intent;

    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.TRADE_PRODUCT;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.PRODUCT;
    }

    /**
     * The empty id is passed into every AttachModel callback that dealWithSpecialModelViews
     * creates.
     */
    @Override
    protected String getAttachDataId() {
        return "";
    }

    /**
     * The presenter is created on the first call and then cached, so setFinishOnSuccess,
     * saveProducts and getUploader all reach the same instance. It receives the list references
     * held at that first call.
     */
    @Override
    protected EditInventoryProductContract.Presenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new AddInventoryProductsPresenter(this, mIsEditModel, mFieldInfoList, null, this
                    , visitId, formTemplateId, mDataInfoList, mListView);
        }
        return mPresenter;
    }

    /**
     * The field data argument is not passed back: the caller only gets RESULT_OK with no data
     * Intent, and the screen closes.
     */
    @Override
    public void setResult(List<UserDefineFieldDataInfo> fieldDataList) {
        setResult(RESULT_OK, null);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_add_or_edit_defined_extend;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // On first launch the values come from the Intent; after recreation they come from the
        // keys written in onSaveInstanceState. The rows restored then are the ones left after any
        // removals.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            //盘点名称
            formName = intent.getStringExtra(FORM_NAME);
            mFieldInfoList = (List<UserDefinedFieldInfo>) intent.getSerializableExtra(FIELD_INFO_LIST);
            //已经添加的盘点产品列表
            mDataInfoList = (List<UserDefineFieldDataListInfo>) intent.getSerializableExtra(DATA_LIST_INFO);
            visitId = intent.getStringExtra(VISIT_ID);
            formTemplateId = intent.getStringExtra(FORM_TEMPLATE_ID);
            isFromScan = intent.getBooleanExtra(IS_FROM_SCAN,false);
        } else {
            formName = savedInstanceState.getString(FORM_NAME);
            mFieldInfoList = (List<UserDefinedFieldInfo>) savedInstanceState.getSerializable(FIELD_INFO_LIST);
            mDataInfoList = (List<UserDefineFieldDataListInfo>) savedInstanceState.getSerializable(DATA_LIST_INFO);
            visitId = savedInstanceState.getString(VISIT_ID);
            formTemplateId = savedInstanceState.getString(FORM_TEMPLATE_ID);
            isFromScan = savedInstanceState.getBoolean(IS_FROM_SCAN);
        }
        // Rebuilds dataIdList and productIDList from the rows in row order. Only the first
        // ProductID field of each row is taken, because of the break.
        if (mDataInfoList != null) {
            for (int i = 0; i < mDataInfoList.size(); i++) {
                UserDefineFieldDataListInfo fieldDataListInfo = mDataInfoList.get(i);
                dataIdList.add(fieldDataListInfo.mDataid);
                for (int j = 0; j < fieldDataListInfo.mUdfielddatas.size(); j++) {
                    UserDefineFieldDataInfo fieldDataInfo = fieldDataListInfo.mUdfielddatas.get(j);
                    if (fieldDataInfo.mFieldname.equals("ProductID")) {
                        productIDList.add(fieldDataInfo);
                        break;
                    }
                }
            }
        }
        // Filtering depends on mIsEditModel and drops the ProductID field in both modes, so no
        // editor is created for it.
        if (mFieldInfoList != null) {
            mFieldInfoList = resetFieldInfos(mFieldInfoList);
        }
    }

    private void removeDuplicates() {
        if (mDataInfoList != null) {
            //去除重复的产品
            for (int i = 0; i < mDataInfoList.size(); ) {
                UserDefineFieldDataListInfo info = mDataInfoList.get(i);
                String id = "";
                for (int j = 0; j < info.mUdfielddatas.size(); j++) {
                    if (TextUtils.equals(info.mUdfielddatas.get(j).mFieldname, PRODUCT_ID)) {
                        id = info.mUdfielddatas.get(j).mFieldvalue.mValue;
                    }
                }
                boolean isRemove = false;
                for (int j = i + 1; j < mDataInfoList.size(); j++) {
                    int index = -1;
                    if(TextUtils.equals(info.mUdfielddatas.get(j).mFieldname,PRODUCT_ID)){
                        index = j;
                    }
                    if(index != -1&&TextUtils.equals(id,info.mUdfielddatas.get(j).mFieldvalue.mValue)){
                        mDataInfoList.remove(i);
                        isRemove = true;
                        break;
                    }
                }
                if(!isRemove){
                    i++;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(FORM_NAME, formName);
        outState.putSerializable(DATA_LIST_INFO, (Serializable) mDataInfoList);
        outState.putSerializable(FIELD_INFO_LIST, (Serializable) mFieldInfoList);
        outState.putString(VISIT_ID, visitId);
        outState.putString(FORM_TEMPLATE_ID, formTemplateId);
        outState.putBoolean(IS_FROM_SCAN, isFromScan);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        initTitleEx();
        // The title is the inventory form name read in initData.
        mCommonTitleView.setTitle(formName);
        parentContainer = findViewById(R.id.container);
        parentContainer.setBackgroundColor(0xfff2f2f2);
        mShowOrHideLayout = findViewById(R.id.show_or_hide_layout);
        mShowOrHideLayout.setVisibility(View.GONE);
        mBottoLayout = findViewById(R.id.bottom_layout);
        mCommit = findViewById(R.id.save_continue_scan);
        mCommitAndContinueScan = findViewById(R.id.save);
        mCommit.setText("提交");
        mCommitAndContinueScan.setText("提交并继续扫描");
        mNoContentView = findViewById(R.id.no_content_view);
        mScrollView = findViewById(R.id.scroll_view);
        // The bottom bar of submit buttons appears only when the screen was opened from a scan,
        // and then the title bar's right-side views are removed.
        if(isFromScan){
            mBottoLayout.setVisibility(View.VISIBLE);
            mCommonTitleView.getRightLayout().removeAllViews();
        }else {
            mBottoLayout.setVisibility(View.GONE);
        }
        // Each button first sets the presenter's finish-on-success flag and then saves, so the
        // presenter sees the flag before saveProducts runs. Here this button sets it to false.
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.setFinishOnSuccess(false);
                onSaveClick();
            }
        });
        mCommitAndContinueScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.setFinishOnSuccess(true);
                onSaveClick();
            }
        });
        mNoContentView.setText("没有找到相应产品");
        // With no products, this button closes the screen and returns CODE_SELECT_PRODUCT instead
        // of RESULT_OK, so the caller can tell the two apart.
        mNoContentView.showButton("选择产品", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(CODE_SELECT_PRODUCT, null);
                finish();
            }
        });
        mNoContentView.setButtonMarginTop(70);
        // An empty list hides the scroll view and the bottom bar, which leaves only the no-content
        // view. createViewList still runs but adds no cards.
        if (mDataInfoList != null) {
            if (mDataInfoList.size() <= 0) {
                mScrollView.setVisibility(View.GONE);
                mBottoLayout.setVisibility(View.GONE);
            }else{
                mNoContentView.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
            }
            createViewList();
        }

    }



    @Override
    protected void onSaveClick() {
        // Hands the model views of every card, grouped per product, to the presenter, which builds
        // and saves the data.
        mPresenter.saveProducts(modelViewsList);
    }

    @Override
    protected void onModelViewDisplayed(CustomFieldModelView customModelView, View view) {
        super.onModelViewDisplayed(customModelView, view);
        // The ProductID lookup is made read-only and hidden because the product name already shows
        // in the card header set by updateSingleProductItemView.
        if (customModelView instanceof LookupModel && (customModelView).getArg() != null && (customModelView).getArg() instanceof FieldModelViewArg
                && ((FieldModelViewArg) customModelView.getArg()).fieldInfo.mFieldname.equals(PRODUCT_ID)) {
            ((LookupModel) customModelView).applyReadOnly();
            customModelView.getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void dealUploaderCreateSuccess() {
        // Once the presenter's uploader exists, it is attached to every AttachModel on every card.
        // Cards whose preprocessing has already ended got their callback from
        // dealWithSpecialModelViews.
        if (modelViewsList != null && !modelViewsList.isEmpty()) {
            for (List<CustomFieldModelView> list : modelViewsList) {
                if (list != null && !list.isEmpty()) {
                    for (CustomFieldModelView customFieldModelView : list) {
                        if (customFieldModelView instanceof AttachModel) {
                            ((AttachModel) customFieldModelView).setUploader(mPresenter.getUploader());
                        }
                    }
                }
            }
        }
    }

    public void removeProduct(int position) {
        // A position at or beyond the row count does nothing.
        if (position < mDataInfoList.size()) {
            mDataInfoList.remove(position);
            modelViewsRendererList.remove(position);
            modelViewsList.remove(position);
            productIDList.remove(position);
            dataIdList.remove(position);
            // attachKeyList is trimmed only if it reaches this position, because it can be shorter
            // than the other per-product lists.
            if (attachKeyList.size() > position) {
                attachKeyList.remove(position);
            }
            parentContainer.removeView(productLayoutList.get(position));
            productLayoutList.remove(position);
            // Only cards after the first get a 12dp top margin in createViewList. When the first
            // card is removed, the new first card's params are replaced with
            // MATCH_PARENT/WRAP_CONTENT and a zero top margin.
            if (position == 0 && productLayoutList.size() > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = 0;
                productLayoutList.get(0).setLayoutParams(params);
            }
            // The delete handlers captured their position when they were bound, so every card from
            // the removed index on is re-bound with its new index. Example: with three cards,
            // removing index 0 moves the old cards 1 and 2 to indices 0 and 1, and both get new
            // listeners.
            for (int i = position; i < mDataInfoList.size(); i++) {
                final int position_ = i;
                ImageView deleteImageView = productLayoutList.get(i).findViewById(R.id.deleteImageView);
                deleteImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasData(position_) && !mIsEditModel) {
                            showConfirmDialog(position_);
                        } else {
                            removeProduct(position_);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected ArrayList<UserDefinedFieldInfo> resetFieldInfos(List<UserDefinedFieldInfo> fieldInfoList) {
        // Builds the list from the base class's result and leaves out some fields, also setting
        // their visibility flag to false. In edit mode only ProductID is removed, through
        // modify_IsVisible. In new mode fields with mFieldtype 1 and ProductID are removed,
        // through new_IsVisible. Fields with no ExtendProp are always kept. If the input list is
        // null or empty, the base result is returned unfiltered.
        ArrayList<UserDefinedFieldInfo> list = super.resetFieldInfos(fieldInfoList);
        ArrayList<UserDefinedFieldInfo> temp = new ArrayList<>();
        if (fieldInfoList != null && fieldInfoList.size() >= 1) {
            for (UserDefinedFieldInfo userDefinedFieldInfo : list) {
                ExtendProp extendProp = userDefinedFieldInfo.extendPropEntity;
                if (extendProp != null) {
                    if (mIsEditModel) {
                        if (userDefinedFieldInfo.mFieldname.equals(PRODUCT_ID)) {
                            extendProp.modify_IsVisible = false;
                            continue;
                        }
                    } else {
                        if (userDefinedFieldInfo.mFieldtype == 1) {
                            extendProp.new_IsVisible = false;
                            continue;
                        }
                        if (userDefinedFieldInfo.mFieldname.equals(PRODUCT_ID)) {
                            extendProp.new_IsVisible = false;
                            continue;
                        }
                    }
                }
                temp.add(userDefinedFieldInfo);
            }
        } else {
            temp = list;
        }
        return temp;
    }

    public List<UserDefineFieldDataInfo> getProductIDList() {
        return productIDList;
    }

    public List<String> getDataIdList() {
        return dataIdList;
    }

    /**
     * Copies the values currently in the views back into mDataInfoList. For each row, every
     * existing entry whose field name matches a rebuilt entry is replaced in place, so the order
     * is kept. Example: a row [ProductID, Qty] and a rebuilt [Qty'] becomes [ProductID, Qty'].
     * Rebuilt fields absent from the row are not added. Row i of the rebuilt list is paired with
     * row i of mDataInfoList.
     */
    public void restoreDataForUpdate() {
        List<UserDefineFieldDataListInfo> list = mPresenter.buildDataList(modelViewsList, false);
        for (int i = 0; i < list.size(); i++) {
            UserDefineFieldDataListInfo info = list.get(i);
            UserDefineFieldDataListInfo temp = mDataInfoList.get(i);
            Iterator<UserDefineFieldDataInfo> iterator = info.mUdfielddatas.iterator();
            while (iterator.hasNext()) {
                UserDefineFieldDataInfo infoTemp = iterator.next();
                for (int j = 0; j < temp.mUdfielddatas.size(); j++) {
                    if (temp.mUdfielddatas.get(j).mFieldname.equals(infoTemp.mFieldname)) {
                        temp.mUdfielddatas.remove(j);
                        temp.mUdfielddatas.add(j, infoTemp);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every card's renderer gets the result, since any card may have started the request and
        // this method does not check request codes.
        for(CustomFieldMVRenderer renderer : modelViewsRendererList){
            renderer.dispatchActivityResult(requestCode,resultCode,data);
        }
    }

    public void createViewList() {
        // Cleared here because dealWithSpecialModelViews adds to it again as each card finishes
        // preprocessing.
        mMultiPicChoiceModels.clear();
        if (mDataInfoList.size() > 50) {
            showLoading();
        }
        if (mDataInfoList != null) {
            // All card containers are created and added first, then bound in a second pass. The
            // method appends to productLayoutList and, through binding, to the renderer and
            // model-view lists without clearing any of them.
            for (int i = 0; i < mDataInfoList.size(); i++) {
                LinearLayout listItem = new LinearLayout(this);
                listItem.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    layoutParams.topMargin = FSScreen.dip2px(12.0F);
                }
                listItem.addView(LayoutInflater.from(this).inflate(R.layout.layout_add_inventory_product_list_item, null));
                productLayoutList.add(listItem);
                parentContainer.addView(listItem, layoutParams);

            }
        }
        for (int i = 0; i < productLayoutList.size(); i++) {
            updateSingleProductItemView(i, productLayoutList.get(i));
        }
        dismissLoading();
    }

    public void updateSingleProductItemView(int position, View view) {
        // The header shows the first entry of mNames on the row's ProductID field, so that entry
        // must exist. A row with no ProductID field shows an empty name.
        UserDefineFieldDataListInfo list = mDataInfoList.get(position);
        String produceName = "";
        Iterator<UserDefineFieldDataInfo> iterator = list.mUdfielddatas.iterator();
        while (iterator.hasNext()) {
            UserDefineFieldDataInfo info = iterator.next();
            if (info.mFieldname.equals(PRODUCT_ID)) {
                produceName = info.mFieldvalue.mNames.get(0);
                break;
            }
        }
        final LinearLayout container = view.findViewById(R.id.user_defined_container);
        TextView product_name = view.findViewById(R.id.product_name);
        ImageView deleteImageView = view.findViewById(R.id.deleteImageView);
        product_name.setText(produceName);
        // This listener keeps the position it was bound with, which is why removeProduct re-binds
        // it after removals. A card with entered data asks for confirmation unless in edit mode.
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasData(position) && !mIsEditModel) {
                    showConfirmDialog(position);
                } else {
                    removeProduct(position);
                }
            }
        });
        updateListItemView(position, container, list);
    }

    public void updateListItemView(int position, ViewGroup container, final UserDefineFieldDataListInfo fieldDataListInfo) {
        // In new mode, back-fill values are merged into the row and the merged list is written
        // back onto the row object, so mDataInfoList sees the change.
        if (!mIsEditModel) {
            fieldDataListInfo.mUdfielddatas = CustomFieldUtils.mergeBackFillData(mBackFillInfoMap, mFieldInfoList, fieldDataListInfo.mUdfielddatas);
        }
        container.removeAllViews();
        CustomFieldMVRenderer renderer = new CustomFieldMVRenderer(this, container);
        final List<CustomFieldModelView> modelViews = new ArrayList<>();
        final List<CustomFieldModelView> extraViews = new ArrayList<>();
        // The listener is registered before rendering so that no display callback is missed. It
        // reads modelViews, which is filled below before renderModelViews runs.
        renderer.addDisplayListener(new ModelViewsRenderer.OnModelViewDisplayListener() {
            @Override
            public void onModelViewDisplayed(ICrmModelView modelView, View view) {
                if (modelView != null && modelView instanceof CustomFieldModelView) {
                    AddInventoryProductsAct.this.onModelViewDisplayed((CustomFieldModelView) modelView, view);
                }
            }

            @Override
            public void onAllModelViewDisplayed(List<ICrmModelView> modlelViews) {
                List<CustomFieldModelView>  allViews = new ArrayList<>();
                allViews.addAll(modelViews);
                allViews.addAll(extraViews);
                // After all views show, async preprocessing runs on this card's views, with a
                // loading indicator. extraViews stays empty in this code. Attach callbacks and the
                // multi-picture list are set up only when preprocessing ends.
                CustomFieldUtilsEnhance.preprocessAsync(formTemplateId, allViews, new IPreprocessCustomFieldModelView() {
                    @Override
                    public void onBegin() {
                        showLoading();
                    }

                    @Override
                    public void onEnd() {
                        dismissLoading();
                        dealWithSpecialModelViews(modelViews);
                        AddInventoryProductsAct.this.onAllModelViewDisplayed(CustomFieldUtils.filterCustomFieldViews(CrmModelViewUtils.toCrmModelViews(modlelViews)));
                    }
                });
            }
        });
        // The renderer and the model-view list are appended before rendering, so both land at the
        // same index as this card's row when cards are built in order.
        modelViewsRendererList.add(renderer);
        renderer.clear();

        // The flag passed is true for new rows and false for editing.
        modelViews.addAll(mModelViewController.createEditModelViews(this, mFieldInfoList, fieldDataListInfo.mUdfielddatas, !mIsEditModel, getClass()));
        modelViewsList.add(modelViews);
        renderer.renderModelViews(CrmModelViewUtils.toICrmModelViews(CustomFieldUtils.toCrmModelViews(dealModelViewsBeforeRender(modelViews))), true);
        renderer.applyFieldVisibility(true);
    }

    private void dealWithSpecialModelViews(List<CustomFieldModelView> modelViews) {
        for (CustomFieldModelView modelView : modelViews) {
            UserDefinedFieldInfo fieldInfo = modelView.getTag();
            if (modelView instanceof AttachModel) {
                AttachModel attachModel = (AttachModel) modelView;
                // Each attachment field gets a callback of type EDIT or NEW, following
                // mIsEditModel, wired to the presenter's current uploader.
                attachModel.setCallback(attachModel.createCallback(mIsEditModel ? AttachModel.Type.EDIT : AttachModel.Type.NEW, mPresenter.getUploader(), getAttachDataId(), getAttachSrc(), fieldInfo));
            } else if (modelView instanceof MultiPicChoiceModel) {
                mMultiPicChoiceModels.add((MultiPicChoiceModel) modelView);
            }
        }
    }

    public void makeTestData() {
        UserDefineFieldDataListInfo info = mDataInfoList.get(0);
        for (int i = 0; i < 200; i++) {
            mDataInfoList.add(info);
        }
    }

    /**
     * Rebuilds this card's field data through the presenter. A non-empty result means something
     * would be lost, so deletion asks for confirmation first.
     */
    public boolean hasData(int position) {
        List<CustomFieldModelView> modelViews = modelViewsList.get(position);
        List<UserDefineFieldDataInfo> dataList = mPresenter.buildFieldData2(modelViews);
        return dataList.size() != 0;
    }

    public void showConfirmDialog(final int position) {
        // Only the positive button removes the card; the negative button leaves everything as it
        // was.
        DialogFragmentWrapper.showConfirmDialog(this, DELETE_CONFIRM_TIP, "", "", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                removeProduct(position);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }
        });
    }
}
