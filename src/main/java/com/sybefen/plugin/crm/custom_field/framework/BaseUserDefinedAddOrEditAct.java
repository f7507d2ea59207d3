/*
 * Base screen for creating, editing or copying the user-defined fields of a business object. It
 * reads its mode and data either from the launching intent or from saved state. It then hands
 * control to a presenter supplied by a subclass and renders the field views that arrive through
 * updateCustomViews. onCreate fixes the order: initData runs before initView, which builds the
 * renderer and the show/hide toggle, and only then is the presenter created and started and
 * location requested. In add mode, back-fill values from a related source object and from an
 * extra-data bundle are merged into the delivered data before views are built. The view list
 * mModelViews is shared by lookups, saving, state saving, uploader resets and attachment setup,
 * and activity results and new intents are forwarded to the renderer.
 */
package com.sybefen.plugin.crm.custom_field.framework;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.bill.BillDetailAct;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldMVRenderer;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.MultiPicChoiceModel;
import com.sybefen.plugin.crm.commondetail.contract.UDFDataCopyAbstractVo;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.contract.ContractDetailActivity;
import com.sybefen.plugin.crm.crmlayoutconfig.CustomVersionController;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtilsEnhance;
import com.sybefen.plugin.crm.custom_field.IPreprocessCustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.NeedActResultField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.calculate.SFARemoteExpressionExecutor;
import com.sybefen.plugin.crm.custom_field.preprocess.AddOrEditObjPreProcessUtil;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandler;
import com.sybefen.plugin.crm.custom_field.presenters.FieldModelViewController;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.leads.LeadsDetailAct;
import com.sybefen.plugin.crm.marketingevent.MarketingEventDetailAct;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;
import com.sybefen.plugin.crm.order.OrderDetailAct;
import com.sybefen.plugin.crm.payment.PaymentDetailAct;
import com.sybefen.plugin.crm.refund.RefundDetailAct;
import com.sybefen.plugin.crm.returnorder.ReturnOrderDetailAct;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.visit.VisitDetailAct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：提供统一的业务对象用户自定义字段编辑功能
 */

@Deprecated
public abstract class BaseUserDefinedAddOrEditAct<T extends BaseUserDefinedAddOrEditContract.Presenter>
        extends BaseActivity implements BaseUserDefinedAddOrEditContract.View<T> {
    ////////////////////////////////////////////////////////逻辑相关字段
    protected T mPresenter;
    /**
     * Field data list. initData takes it from the intent or from saved state, and
     * onSaveInstanceState overwrites it with the values read from the current views, so a restored
     * instance carries the user's unsaved input.
     */
    protected List<UserDefineFieldDataInfo> mDataInfos;
    /**
     * Switches behaviour across the whole screen. Add mode merges back-fill data, hides nullable
     * fields behind the toggle and builds views as new; edit mode skips all of that. It defaults
     * to false when the intent lacks the extra.
     */
    protected boolean mIsEditModel;
    protected boolean mIsAddedToDetail;//新建成功后是否进入业务详情界面
    protected boolean mShowNullableField;//是否显示可空字段
    protected CrmSourceObject mROCrmSourceObject;//如果是新建对象的话，那便是关联对象信息
    protected boolean mIsEditedToDetail;
    /**
     * Pre-processing handler read from the intent or from saved state, written back into saved
     * state and returned by getIBeforeAddOrEditHandler.
     */
    protected IBeforeAddOrEditHandler mBeforeAddOrEditHandler;
    /**
     * Fields that were still waiting for a calculated result when state was saved. It is set only
     * on the restore path of initData, and updateCustomViews applies it to the rebuilt views.
     */
    private List<NeedActResultField> mNeedActResultFields;
    /**
     * A second source of the related source object and of back-fill values, and the bundle read by
     * valueFromEXData.
     */
    protected Bundle mExtraData;//传值数据

    /**
     * 是否是复制
     */

    protected boolean mIsCopyState;


    ////////////////////////////////UI相关字段

    protected int CONTAINER_ID = R.id.user_defined_container;
    /**
     * Builds the editable field views from field definitions and data. initData creates it through
     * the overridable getModelViewController, so it exists before any fields are delivered.
     */
    protected FieldModelViewController mModelViewController;

    /**
     * 模型的视图渲染器
     */
    protected CustomFieldMVRenderer mModelViewRenderer;

    /**
     * 模型视图们
     */
    protected List<CustomFieldModelView> mModelViews = new ArrayList<>();
    /**
     * 多图选择的模型，是对于{@link BaseUserDefinedAddOrEditAct#mModelViews} 的子集合
     */
    protected List<MultiPicChoiceModel> mMultiPicChoiceModels = new ArrayList<>();

    /**
     * When true, the show/hide toggle stays hidden and add mode shows every field at once.
     * Subclasses must set it before initView runs for it to affect the toggle.
     */
    protected boolean mIsNotShowShowOrHideLayout = false;

    public final static int KEY_REQUEST_ADD = 111;
    public final static int KEY_REQUEST_EDIT = 222;

    /////////////////////////////////传递的参数
    public final static String IS_ADDED_TO_DETAIL = "is_added_to_detail";
    /**
     * 编辑成功后，是否直接到业务详情界面去
     */
    public final static String IS_EDITED_TO_DETAIL = "is_edited_to_detail";
    /**
     * 是否是编辑
     */
    public final static String IS_EDIT_MODEL = "is_edit_model";

    /**
     * 透传过来的数据们
     */
    public final static String DEFINED_DATA_INFOS = "defined_data_infos";
    /**
     * 透传过来的数据ID
     */
    public final static String DATA_ID = "dataID";

    /**
     * These keys are shared by the intent builders, initData and onSaveInstanceState. Renaming one
     * on only one side stops the matching value from being restored.
     */
    public final static String KEY_COPY_EXTRA_VO = "copy_extra_vo";
    public final static String KEY_NEED_ACT_RESULT = "need_act_result";
    public final static String KEY_IS_COPY_STATE = "is_copy_state";
    /**
     * 拷贝的时候可能还有一些可携带的数据
     */
    protected UDFDataCopyAbstractVo mCopyExtraVo;//UDFDataCopyVo
    ////////////////////////////////交付的参数
    /**
     * 无论是编辑，还是新建，交付给调用方的将是UserDefinedFieldDataInfo集合数据
     *
     * @param dataInfos
     */
    @Override
    public void deliverUDFDataInfos(List<UserDefineFieldDataInfo> dataInfos) {
    }

    /**
     * 设置新建成功后是否进入业务详情界面
     *
     * @param isAdd2Detail
     */
    public static Intent processAddIntentToDetail(Intent intent, boolean isAdd2Detail) {
        // A null intent is passed back unchanged, so this can be chained onto a builder that
        // returned null.
        if (null != intent) {
            intent.putExtra(IS_ADDED_TO_DETAIL, isAdd2Detail);
        }
        return intent;
    }

    /**
     * Returns null when the context or class is null. Otherwise it returns an add intent carrying
     * the related source object under the same key that initData and onSaveInstanceState use.
     */
    public static Intent getAddIntentWithRO(Context context, Class<? extends BaseUserDefinedAddOrEditAct> clazz,
                                            CrmSourceObject mSourceObject) {
        Intent intent = null;
        if (null != context && null != clazz) {
            intent = new Intent(context, clazz);
            if (null != mSourceObject) {
                intent.putExtra("relatedObjectSourceObject", (Serializable) mSourceObject);
            }
        }
        return intent;
    }

    /**
     * 获取拷贝数据的intent
     *
     * @param context
     * @param clazz
     * @param dataInfos
     * @param extraVo
     * @return
     */
    public static Intent getCopyIntent(Context context, Class<? extends BaseUserDefinedAddOrEditAct> clazz, ArrayList<UserDefineFieldDataInfo> dataInfos,
                                       UDFDataCopyAbstractVo extraVo) {
        // A copy intent sets no edit flag, so the screen opens in add mode with prefilled data,
        // initData still runs dealSourceData, and a successful save is flagged to continue to the
        // detail screen. Returns null when the context or class is null.
        Intent intent = null;
        if (null != context && null != clazz) {
            intent = new Intent(context, clazz);
            intent.putExtra(BaseUserDefinedAddOrEditAct.DEFINED_DATA_INFOS, dataInfos);
            intent.putExtra(BaseUserDefinedAddOrEditAct.KEY_COPY_EXTRA_VO, extraVo);
            intent.putExtra(BaseUserDefinedAddOrEditAct.KEY_IS_COPY_STATE, true);
            intent.putExtra(BaseUserDefinedAddOrEditAct.IS_ADDED_TO_DETAIL, true);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode keeps the focused input visible above the soft keyboard. The root is made
        // focusable in touch mode so that it can take focus itself.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View rootView = LayoutInflater.from(this).inflate(getLayoutResId(), null);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        setContentView(rootView);

        // Order matters here. initData sets the mode flags, the back-fill map and the controller
        // that initView's title and toggle rely on. The presenter is created only after the
        // renderer exists, so any updateCustomViews call that follows start finds the renderer
        // ready.
        initData(savedInstanceState);
        initView();
        mPresenter = getPresenter();
        mPresenter.start();
        // Location is requested once per creation, and the listener unregisters itself on the
        // first result.
        startLocation(mLocationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fixEditTextWhenRecover();
    }

    /**
     * 借助展开/隐藏项切换来触发监听器，因为控件已经添加进布局，所以能即时有效，以及能避免某些组件层控件没反应的错误
     */
    protected boolean mRebuildData = false;

    /**
     * After a restore, the first onResume that finds both the renderer and the controller
     * simulates one click on the show/hide toggle. mRebuildData limits this to once per instance,
     * and nothing happens when the layout has no toggle. mShowNullableField is not saved and so
     * starts false; the click switches it to true, and the restored form shows the nullable fields
     * too.
     */
    private void fixEditTextWhenRecover() {
        if (null != mModelViewRenderer && null != mModelViewController) {
            if (mIsRecover && !mRebuildData) {
                mRebuildData = true;
                CrmLog.d(TAG, "onResume before recover");
                //激活恢复
                if (null != mShowOrHideLayout) {
                    mShowOrHideLayout.performClick();
                }
                CrmLog.d(TAG, "onResume after recover");
            }
        }
    }

    /**
     * 是否是从保存的状态中恢复
     */
    protected boolean mIsRecover = false;

    /**
     * Reads every flag and payload from the launching intent on a fresh start (mIsRecover false),
     * or from the bundle written by onSaveInstanceState on a restore (mIsRecover true). Boolean
     * extras default to false when absent.
     */
    protected void initData(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            Intent intent = getIntent();
            mIsEditModel = intent.getBooleanExtra(IS_EDIT_MODEL, false);
            mIsAddedToDetail = intent.getBooleanExtra(IS_ADDED_TO_DETAIL, false);

            mIsEditedToDetail = intent.getBooleanExtra(IS_EDITED_TO_DETAIL, false);
            // The cast expects an ArrayList under this key, which is what getCopyIntent puts
            // there.
            mDataInfos = (ArrayList<UserDefineFieldDataInfo>) intent.getSerializableExtra(DEFINED_DATA_INFOS);

            mROCrmSourceObject = (CrmSourceObject) intent.getSerializableExtra("relatedObjectSourceObject");

            mBeforeAddOrEditHandler = AddOrEditObjPreProcessUtil.getHandlerFromIntent(intent);

            mCopyExtraVo = (UDFDataCopyAbstractVo) intent.getSerializableExtra(KEY_COPY_EXTRA_VO);

            mIsCopyState = intent.getBooleanExtra(KEY_IS_COPY_STATE, false);

            mIsRecover = false;

            mExtraData = intent.getBundleExtra("extra_data");

        } else {
            mIsEditModel = savedInstanceState.getBoolean(IS_EDIT_MODEL);
            mIsAddedToDetail = savedInstanceState.getBoolean(IS_ADDED_TO_DETAIL);
            mIsEditedToDetail = savedInstanceState.getBoolean(IS_EDITED_TO_DETAIL);
            mDataInfos = (List<UserDefineFieldDataInfo>) savedInstanceState.getSerializable(DEFINED_DATA_INFOS);
            mROCrmSourceObject = (CrmSourceObject) savedInstanceState.getSerializable("relatedObjectSourceObject");

            mBeforeAddOrEditHandler = AddOrEditObjPreProcessUtil.getHandlerFromBundle(savedInstanceState);

            mCopyExtraVo = (UDFDataCopyAbstractVo) savedInstanceState.getSerializable(KEY_COPY_EXTRA_VO);

            mIsCopyState = savedInstanceState.getBoolean(KEY_IS_COPY_STATE, false);

            mIsRecover = true;
            //当然也要恢复该项
            mNeedActResultFields = (List<NeedActResultField>) savedInstanceState.getSerializable(KEY_NEED_ACT_RESULT);
            mExtraData = savedInstanceState.getBundle("extra_data");
        }
        // If neither the intent nor saved state held the related source object, it is looked up
        // under the same key in the extra-data bundle.
        if (null == mROCrmSourceObject && null != mExtraData) {
            mROCrmSourceObject = (CrmSourceObject) mExtraData.get("relatedObjectSourceObject");
        }
        // Created on both paths because updateCustomViews needs it to build the views.
        mModelViewController = getModelViewController();
        //整合完整的dataInfo数据
        if (!mIsEditModel) {
            // Back-fill is prepared only for add and copy; edit mode shows the stored data as it
            // is.
            dealSourceData(mROCrmSourceObject);
        }
    }

    /**
     * Back-fill values keyed as CustomFieldUtils returns them. dealSourceData fills the map, and
     * updateCustomViews merges it into the field data in add mode.
     */
    protected Map<String, BackFillInfo> mBackFillInfoMap = new HashMap<>();

    /**
     * 处理源对象信息，如果有
     */
    protected void dealSourceData(CrmSourceObject mROSourceObject) {
        // The source data becomes the base map only when the source object, its data and the owner
        // type are all present. Otherwise the existing map is reset, recreated if null and cleared
        // if not, so no stale back-fill survives.
        if (null != mROSourceObject
                && null != mROSourceObject.sourceData
                && null != getFieldOwnerType()) {
            mBackFillInfoMap = CustomFieldUtils.getBackFillInfosFromObject(getFieldOwnerType().id(), mROSourceObject.sourceData);
        } else if (null == mBackFillInfoMap) {
            mBackFillInfoMap = new HashMap<>();
        } else {
            mBackFillInfoMap.clear();
        }


        // Extra-data back-fill is added on top with putAll. For a key present in both sources, the
        // bundle's value replaces the source object's value.
        if (null != mExtraData) {
            mBackFillInfoMap.putAll(CustomFieldUtils.getBackFillInfosFromBundle(getFieldOwnerType().coreObjType.value, mExtraData));
        }
    }

    /**
     * 获取当前布局id
     *
     * @return
     */
    protected int getLayoutResId() {
        // Overridable layout. initView looks up the view that CONTAINER_ID points to and the
        // optional show/hide views inside it.
        return R.layout.layout_add_or_edit_defined;
    }

    /**
     * 自定义标题
     */
    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // The title joins 编辑 or 新建 with the description that ServiceObjectType.valueOf finds for
        // the owner type's id.
        mCommonTitleView.setTitle((mIsEditModel ? "编辑" : "新建") + ServiceObjectType.valueOf(getFieldOwnerType().id()).description);
        // Cancel goes through onBackPressed, which sets RESULT_CANCELED before finishing.
        mCommonTitleView.addLeftAction(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // In edit mode the right action uses the add_new_str label, otherwise submit; both call
        // onSaveClick.
        mCommonTitleView.addRightAction(mIsEditModel ? getString(R.string.add_new_str) : getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    protected void initView() {
        initTitleEx();
        // The renderer draws into the container that CONTAINER_ID finds in the inflated layout.
        mModelViewRenderer = new CustomFieldMVRenderer(this, (ViewGroup) findViewById(CONTAINER_ID));
        mModelViewRenderer.addDisplayListener(new ModelViewsRenderer.OnModelViewDisplayListener() {
            @Override
            public void onModelViewDisplayed(ICrmModelView modelView, View view) {
                CrmLog.d(TAG, "onModelViewDisplayed");
                if (modelView != null && modelView instanceof CustomFieldModelView) {
                    BaseUserDefinedAddOrEditAct.this.onModelViewDisplayed((CustomFieldModelView) modelView, view);
                }
                //如果视图存在，那么绑定Focus到可点击区域
                if (modelView.getView() != null) {
                    // Each displayed view is made focusable in touch mode, and gaining focus while
                    // in touch mode performs a click. A field that receives focus through touch
                    // therefore reacts as if it were tapped.
                    modelView.getView().setFocusable(true);
                    modelView.getView().setFocusableInTouchMode(true);
                    modelView.getView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus && v.isInTouchMode()) {
                                modelView.getView().performClick();
                            }
                        }
                    });
                }
            }

            @Override
            public void onAllModelViewDisplayed(List<ICrmModelView> modelViews) {
                CrmLog.d(TAG, "onAllModelViewDisplayed");
                // Runs after every render pass, so the attachment callbacks and the picture list
                // are rebuilt each time the fields are rendered again.
                List<CustomFieldModelView> customFieldModelViews =
                        CustomFieldUtils.filterCustomFieldViews(CrmModelViewUtils.toCrmModelViews(modelViews));
                // Pre-processing runs asynchronously for the record id mDataId, with a loading
                // indicator shown from onBegin to onEnd. The remaining setup waits for onEnd.
                CustomFieldUtilsEnhance.preprocessAsync(mDataId, customFieldModelViews, new IPreprocessCustomFieldModelView() {
                    @Override
                    public void onBegin() {
                        showLoading();
                    }

                    @Override
                    public void onEnd() {
                        dismissLoading();
                        //添加和更新时都会触发，在这里“抓大放小”一些资源的选择控件即可
                        mMultiPicChoiceModels.clear();

                        /**
                         * 附件信息设置回调等其他事情弄完后再回调！
                         */
                        for (CustomFieldModelView customFieldModelView : mModelViews) {
                            // Walks mModelViews, the full list built in updateCustomViews, rather
                            // than the rendered list passed to this listener.
                            UserDefinedFieldInfo tag = customFieldModelView.getTag();
                            if (customFieldModelView instanceof AttachModel) {
                                AttachModel attachModel = (AttachModel) customFieldModelView;
                                // Each attachment field gets a callback bound to the mode, the
                                // presenter's current uploader, the subclass's attach data id and
                                // source, and its own field info.
                                attachModel.setCallback(attachModel.createCallback(mIsEditModel ? AttachModel.Type.EDIT : AttachModel.Type.NEW,
                                        mPresenter.getUploader(), getAttachDataId(), getAttachSrc(), tag));
                            } else if (customFieldModelView instanceof MultiPicChoiceModel) {
                                mMultiPicChoiceModels.add((MultiPicChoiceModel) customFieldModelView);
                            }
                        }
                        // A location that arrived before rendering is applied here; a location
                        // that arrives later is applied by handleAddress.
                        CustomFieldUtils.setAddressToPicChoices(mAddress, mMultiPicChoiceModels);
                        // The subclass hook receives a freshly filtered list of the rendered
                        // custom field views.
                        BaseUserDefinedAddOrEditAct.this.onAllModelViewDisplayed(
                                CustomFieldUtils.filterCustomFieldViews(CrmModelViewUtils.toCrmModelViews(modelViews)));
                    }
                });
            }
        });
        mShowOrHideLayout = findViewById(R.id.show_or_hide_layout);
        if (null != mShowOrHideLayout) {
            if (!mIsNotShowShowOrHideLayout) {
                mShowOrHideLayout.setVisibility(View.VISIBLE);
                final TextView showOrHideTextView = (TextView) findViewById(R.id.show_or_hide_tv);
                mShowOrHideLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only expanding is tracked, collapsing is not. Starting from false, a
                        // click tracks the event, sets the flag to true, shows the hide label and
                        // makes the nullable fields visible. The next click reverses all of this
                        // without tracking.
                        if (!mShowNullableField) {
                            BizHelper.trackShowMoreField(mPresenter);
                        }
                        mShowNullableField = !mShowNullableField;
                        String str;
                        if (mShowNullableField) {
                            str = getResources().getString(R.string.hide_more_field);
                        } else {
                            str = getResources().getString(R.string.show_more_field);
                        }
                        showOrHideTextView.setText(str);
                        mModelViewRenderer.applyFieldVisibility(mShowNullableField);
                        showOrHideSpecialModelViews(mShowNullableField);
                    }
                });
            } else {
                mShowOrHideLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 单个自定义字段的modelview显示后回调
     *
     * @param modelView
     * @param view
     */
    protected void onModelViewDisplayed(CustomFieldModelView modelView, View view) {
    }

    /**
     * 处理一些控件的初始化,考虑到某些类添加控件后才有效
     */
    protected void onAllModelViewDisplayed(List<CustomFieldModelView> customFieldModelViews) {
    }

    /**
     * 主要用在移除一些不必要的字段
     */
    protected List<CustomFieldModelView> dealModelViewsBeforeRender(List<CustomFieldModelView> customFieldModelViews) {
        // The default keeps every view. The returned list is what gets rendered, while mModelViews
        // keeps the full set for saving and lookups.
        return customFieldModelViews;
    }

    protected FieldModelViewController getModelViewController() {
        // Subclasses can supply a different controller; initData calls this once.
        return new FieldModelViewController();
    }

    @Override
    public void dealUploaderCreateSuccess() {
        //对于对象而言，有一些控件需要uploader，所以要重置，获取最新地Uploader
        //重新给attachModel赋值最新的uploader
        if (null != mModelViews && !mModelViews.isEmpty()) {
            // Only attachment fields take the uploader. When no views exist yet, nothing is
            // updated.
            for (CustomFieldModelView modelView : mModelViews) {
                if (modelView instanceof AttachModel) {
                    ((AttachModel) modelView).setUploader(mPresenter.getUploader());
                }
            }
        }
    }

    @Override
    public void updateCustomViews(List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> directions) {
        //1.先回填数据
        mRawFieldInfos = fieldInfos;
        // The raw inputs are stored as received so that subclasses can reach them.
        mRawDataInfos = directions;
        List<UserDefineFieldDataInfo> usedDirections;
        if (!mIsEditModel) {
            // In add mode the back-fill values are merged into the delivered data; in edit mode
            // the delivered data is used unchanged.
            usedDirections = CustomFieldUtils.mergeBackFillData(mBackFillInfoMap, fieldInfos, directions);
        } else {
            usedDirections = directions;
        }

        CustomVersionController.removeMarketingEventFields(getFieldOwnerType().coreObjType, fieldInfos, usedDirections);

        // The old views and the picture subset are cleared first, so a repeated delivery rebuilds
        // the form instead of adding to it.
        mModelViewRenderer.clear();
        mMultiPicChoiceModels.clear();
        //2.重新整理字段信息
        ArrayList<UserDefinedFieldInfo> userDefinedFieldInfos = resetFieldInfos(fieldInfos);
        CrmLog.d(TAG, "before createEditModelViews!");
        // The add flag passed here is the inverse of edit mode, and the activity class is passed
        // along to the controller.
        mModelViews = mModelViewController
                .createEditModelViews(this, userDefinedFieldInfos, usedDirections, !mIsEditModel, this.getClass());
        //如果是恢复的时候，mNeedActionResultFields
        if (mIsRecover) {
            // Only on a restore: fields that onSaveInstanceState recorded as waiting for a
            // calculated result are marked again on the new views.
            CustomFieldUtilsEnhance.markNeedActResultFields(mModelViews, mNeedActResultFields);
        }
        CrmLog.d(TAG, "after createEditModelViews!");
        List<CrmModelView> modelViews = CustomFieldUtils.toCrmModelViews(dealModelViewsBeforeRender(mModelViews));
        CrmLog.d(TAG, "before displayViews!");
        mModelViewRenderer.renderModelViews(CrmModelViewUtils.toICrmModelViews(modelViews), true);
        CrmLog.d(TAG, "after displayViews!");
        //确保新增的时候不会闪现一次！
        if (null != mShowOrHideLayout) {
            // The toggle shows only in add mode, when at least one nullable field exists and the
            // toggle is not suppressed. For example, a required field A, a nullable field B of
            // type 1 and a nullable field C of type 2 give one nullable field (C), so in add mode
            // the toggle appears.
            if (!mIsEditModel && getNullableFieldInfos(userDefinedFieldInfos).size() >= 1 && !mIsNotShowShowOrHideLayout) {
                mShowOrHideLayout.setVisibility(View.VISIBLE);
            } else {
                mShowOrHideLayout.setVisibility(View.GONE);
            }
        }
        // Visibility is first reset to the mode's default. The subclass hook then receives the
        // current toggle state, and finally the renderer focuses a required input.
        showOrHideNullableField();
        showOrHideSpecialModelViews(mShowNullableField);
        showFirstEditModelViewSoftInput();
    }

    /**
     * 需要原原本本把fieldinfo交给控制器处理，子类可重新解析数据
     */
    protected ArrayList<UserDefinedFieldInfo> resetFieldInfos(List<UserDefinedFieldInfo> fieldInfos) {
        // Returns a new list every time, empty for null or empty input, so subclasses can reorder
        // or filter it without touching the list they were given.
        ArrayList<UserDefinedFieldInfo> result = new ArrayList<>();
        if (null != fieldInfos && fieldInfos.size() > 0) {
            result.addAll(fieldInfos);
        }
        return result;
    }

    protected List<UserDefinedFieldInfo> mRawFieldInfos;
    protected List<UserDefineFieldDataInfo> mRawDataInfos;

    /**
     * 获取可空字段，字段类型为1的字段不计入
     *
     * @param fieldInfos
     * @return
     */
    protected List<UserDefinedFieldInfo> getNullableFieldInfos(List<UserDefinedFieldInfo> fieldInfos) {
        // A field counts when mIsnotnull is false. Null or empty input gives an empty list, never
        // null.
        List<UserDefinedFieldInfo> result = new ArrayList<>();
        if (null != fieldInfos && fieldInfos.size() >= 1) {
            for (UserDefinedFieldInfo fieldInfo : fieldInfos) {
                if (!fieldInfo.mIsnotnull && fieldInfo.mFieldtype != 1) {
                    result.add(fieldInfo);
                }
            }
        }
        return result;
    }

    protected View mShowOrHideLayout;

    /**
     * 不需要重新创建view
     */
    protected void showOrHideNullableField() {
        // With the toggle suppressed there is no control to reveal hidden fields, so add mode then
        // shows all fields, as edit mode always does.
        if (!mIsEditModel) {
            //新建的时候默认处于隐藏可空字段的状态
            if (!mIsNotShowShowOrHideLayout) {
                mModelViewRenderer.applyFieldVisibility(false);
            } else {
                mModelViewRenderer.applyFieldVisibility(true);
            }
        } else {
            mModelViewRenderer.applyFieldVisibility(true);
        }
    }

    protected void showOrHideSpecialModelViews(boolean showNullableField) {
        //子类按需显示/隐藏特殊modelview
    }


    protected void showFirstEditModelViewSoftInput() {
        //手动调用
        mModelViewRenderer.focusRequiredInput(mContext);
    }

    /**
     * Changing the mode after onCreate does not rerun initData or rebuild the title. It affects
     * only later reads, such as updateCustomViews, the onEnd callback and state saving.
     */
    public void setIsEditModel(boolean isEditModel) {
        this.mIsEditModel = isEditModel;
    }

    @Override
    public void setPresenter(T presenter) {
        // Replaces the presenter used for save, uploader, location and destroy calls. onCreate
        // assigns getPresenter's result, which replaces any value set before that point.
        mPresenter = presenter;
    }

    // 获取attach_data 字段的AttachDataId
    protected abstract String getAttachDataId();

    protected abstract AttachSrc getAttachSrc();

    /**
     * Must not return null, because the title, dealSourceData's bundle step and updateCustomViews
     * dereference it.
     */
    protected abstract FieldOwnerType getFieldOwnerType();

    /**
     * Called once in onCreate after the views exist, and the result is started immediately.
     */
    protected abstract T getPresenter();

    @Override
    public IBeforeAddOrEditHandler getIBeforeAddOrEditHandler() {
        return mBeforeAddOrEditHandler;
    }


    /**
     * 根据字段名获取不可编辑的modelview
     */
    public CustomFieldModelView getUnEditableModelView(String fieldName) {
        // Returns the first view whose field name matches and whose extended properties mark it as
        // not editable, or null. Views without a tag are skipped.
        CustomFieldModelView result = null;

        for (CustomFieldModelView modelView : mModelViews) {
            UserDefinedFieldInfo info = modelView.getTag();
            if (info != null && info.mFieldname.equals(fieldName) && !info.extendPropEntity.modify_IsEditable) {
                result = modelView;
                break;
            }
        }

        return result;
    }

    /**
     * 根据字段英文名和字段显示名获取对应的modelview
     *
     * @param fieldPath 字段英文名
     * @param fieldName 字段显示名
     * @return
     */
    public CrmModelView getUnEditableModelView(String fieldPath, String fieldName) {
        // Matches on both the field name and the caption and returns the first hit or null. Unlike
        // the one-argument overload, it does not check editability.
        CrmModelView result = null;

        for (CustomFieldModelView modelView : mModelViews) {
            Object info = modelView.getTag();
            if (info == null) {
                continue;
            }

            if (info instanceof UserDefinedFieldInfo) {
                UserDefinedFieldInfo userDefinedFieldInfo = (UserDefinedFieldInfo) info;

                if (userDefinedFieldInfo.mFieldname.equals(fieldPath)
                        && userDefinedFieldInfo.mFieldcaption.equals(fieldName)) {
                    result = modelView;
                    break;
                }
            }
        }

        return result;
    }


    public CustomFieldModelView getModelView(String info) {
        // Returns the first view whose field name equals the given name, regardless of
        // editability, or null when none match.
        CustomFieldModelView result = null;

        for (CustomFieldModelView modelView : mModelViews) {
            UserDefinedFieldInfo modelInfo = modelView.getTag();
            if (modelInfo != null && modelInfo instanceof UserDefinedFieldInfo) {
                if (modelInfo.mFieldname.equals(info)) {
                    result = modelView;
                    break;
                }
            }
        }

        return result;
    }


    protected void onSaveClick() {
        // Passes the full view list to the presenter, including views that
        // dealModelViewsBeforeRender dropped from rendering.
        mPresenter.onSaveClick(mModelViews);
    }

    /**
     * 编辑或者新建成功后，跳转业务对象的详情界面
     */
    @Override
    public void go2ObjDetailAct(FieldOwnerType ownerType, String
            dataId) {
        // Opens the detail screen that matches the owner type, using the saved record id. Unlisted
        // types open nothing, but the activity finishes in every case.
        switch (ownerType) {
            case BILL:
                startActivity(BillDetailAct.getIntent(this, dataId));
                break;
            case MARKETING_EVENT:
                startActivity(MarketingEventDetailAct.getIntent(this, dataId));
                break;
            case CUSTOMER:
                startActivity(CustomerDetailAct.getIntent(this, dataId));
                break;
            case TRADE_PAYMENT:
                startActivity(PaymentDetailAct.getIntent(this, dataId));
                break;
            case OPPORTUNITY:
                startActivity(OpportunityDetailAct.getIntent(this, dataId));
                break;
            case RETURN_ORDER:
                startActivity(ReturnOrderDetailAct.getIntent(this, dataId));
                break;
            case LEADS:
                startActivity(LeadsDetailAct.getIntent(this, dataId));
                break;
            case ORDER:
                startActivity(OrderDetailAct.getIntent(this, dataId));
                break;
            case VISIT:
                startActivity(VisitDetailAct.getIntent(this, dataId));
                break;
            case CONTRACT:
                startActivity(ContractDetailActivity.getIntent(this, dataId));
                break;
            case TRADE_REFUND:
                startActivity(RefundDetailAct.getIntent(this, dataId));
                break;
            case CONTACT:
                startActivity(ContactDetailAct.getIntent(this, dataId, null));
                break;
            default:
                break;
        }
        finish();
    }

    /***
     * 结束界面，当正常添加或者更新字段时，返回结果
     * @param resultCode
     * @param intent
     */
    @Override
    public void destroy(int resultCode, Intent intent) {
        // The result is set before finish so that the caller receives it.
        setResult(resultCode, intent);
        finish();
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    /**
     * 区别于initData，前者是初始化数据，这里是在界面可能被销毁前保存状态
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        CrmLog.d(TAG, "onSaveInstanceState");
        //获取最新的数据
        mDataInfos = CustomFieldUtils.getFieldDataList(mModelViews);
        outState.putBoolean(IS_EDIT_MODEL, mIsEditModel);
        outState.putBoolean(IS_ADDED_TO_DETAIL, mIsAddedToDetail);
        outState.putBoolean(IS_EDITED_TO_DETAIL, mIsEditedToDetail);
        outState.putSerializable(DEFINED_DATA_INFOS, (Serializable) mDataInfos);
        outState.putSerializable("relatedObjectSourceObject", mROCrmSourceObject);
        outState.putSerializable(KEY_COPY_EXTRA_VO, mCopyExtraVo);
        outState.putBoolean(KEY_IS_COPY_STATE, mIsCopyState);
        // The handler is stored under this literal key, and initData reads it back through
        // AddOrEditObjPreProcessUtil.getHandlerFromBundle.
        outState.putSerializable("AddOrEditObjPreProcessUtil", mBeforeAddOrEditHandler);

        //获取需要执行计算公式的controls
        List<NeedActResultField> needActResultControls = CustomFieldUtilsEnhance.getNeedActResultFields(mModelViews);
        // Fields still waiting for a calculated result are saved so that updateCustomViews can
        // mark them again after a restore.
        outState.putSerializable(KEY_NEED_ACT_RESULT, (Serializable) needActResultControls);

        outState.putBundle("extra_data", mExtraData);
        super.onSaveInstanceState(outState);
    }

    protected String valueFromEXData(String key) {
        // Returns an empty string when there is no extra bundle or the key is empty. For a missing
        // key, Bundle.getString returns null, so callers can receive either value.
        if (null == mExtraData || TextUtils.isEmpty(key)) {
            return "";
        }
        return mExtraData.getString(key);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is forwarded only once the renderer exists; before initView it reaches no
        // field view.
        if (null != mModelViewRenderer) {
            mModelViewRenderer.dispatchNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Cancellation is marked before finishing, so a caller waiting for a result can tell a
        // cancel from a save.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super: presenter cleanup, removal of the location listener, and release of
        // the remote expression executor tied to this activity. mPresenter must be non-null here.
        mPresenter.onDestroy();
        stopLocation(mLocationListener);
        SFARemoteExpressionExecutor.destroyInstance(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CrmLog.d(TAG, "onActivityResult");
        //转发到Renderer去
        if (null != mModelViewRenderer) {
            // Results go to the renderer, which holds the field views. If the renderer does not
            // exist yet, the result reaches no field.
            mModelViewRenderer.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 编辑传入业务数据ID
     */
    protected String mDataId;

    /**
     * Last successful location. It is applied to picture fields both when it arrives and after
     * each render.
     */
    private FsLocationResult mAddress;
    /**
     * Raw result and code of the latest callback, stored whether or not location succeeded.
     */
    protected FsLocationResult mAddressResult;
    protected int mAddressCode;
    /**
     * 定位组件模式
     */
    private IFsMultiLocationManager mFsMultiLocationManager;
    /**
     * Unregisters itself on the first callback, so each start handles only one location result.
     */
    private FsLocationListener mLocationListener = new FsLocationListener() {

        @Override
        public void onLocationReceived(FsLocationResult result, int resultCode) {
            CrmLog.d(TAG, "onLocationReceived: " + result);
            stopLocation(mLocationListener);
            mAddressResult = result;
            mAddressCode = resultCode;
            handleAddress(result, resultCode);
        }

    };

    protected void handleAddress(FsLocationResult result, int resultCode) {
        // Only code 0 with a non-null result updates the stored address, the presenter and the
        // picture fields; any other code is just logged. Subclasses can override this to react
        // differently.
        switch (resultCode) {
            case 0://定位成功
                if (null != result) {
                    mAddress = result;
                    mPresenter.updateLocation(mAddress);
                    CustomFieldUtils.setAddressToPicChoices(mAddress, mMultiPicChoiceModels);
                }
                break;
            default:
                CrmLog.w(TAG, "onLocationReceived fail, resultCode= " + resultCode);
                break;
        }
    }

    public void startLocation(final FsLocationListener locationListener) {
        // Without coarse location permission it requests the permission and, once it is granted,
        // calls itself again to register the listener.
        if (!PermissionExecuter.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            new PermissionExecuter().requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, new GrantedExecuter() {
                @Override
                public void exe() {
                    startLocation(locationListener);
                }
            });
        } else {
            if (mFsMultiLocationManager == null) {
                // The location manager is fetched lazily from Shell and reused for later
                // registrations.
                mFsMultiLocationManager = Shell.getLocationManager();
            }
            mFsMultiLocationManager.registerLocationListener(locationListener);
        }
    }

    public void stopLocation(FsLocationListener locationListener) {
        // Does nothing when location was never started, because no manager exists yet.
        if (mFsMultiLocationManager != null) {
            mFsMultiLocationManager.unRegisterLocationListener(locationListener);
        }
    }
}
