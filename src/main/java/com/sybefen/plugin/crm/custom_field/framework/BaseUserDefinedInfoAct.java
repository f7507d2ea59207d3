/*
 * Shows a business object's user-defined fields read-only in an activity. onCreate loads the
 * object, the field templates and the field values from the launching intent or from saved state,
 * then builds the title and a renderer over the container. It then gets a presenter from the
 * subclass and starts it; the base presenter answers with updateDefinedViews, which builds model
 * views, wires attachment callbacks and renders them. New intents and activity results are passed
 * to the renderer so rendered field views can react to screens they launched.
 */
package com.sybefen.plugin.crm.custom_field.framework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldMVRenderer;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.presenters.FieldModelViewController;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.utils.CallContactUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * K is the business object type and T the presenter; subclasses supply the presenter, attachment
 * source, object id and service object type.
 */
public abstract class BaseUserDefinedInfoAct<K, T extends BaseUserDefinedInfoContract.Presenter> extends BaseActivity implements BaseUserDefinedInfoContract.View<T> {

    /**
     * Set in onCreate from getPresenter(), and also by setPresenter, which the base presenter's
     * constructor calls on its view.
     */
    protected T mPresenter;

    protected CustomFieldMVRenderer mModelViewsRender;
    /**
     * Must be Serializable at runtime, because onSaveInstanceState casts it to Serializable.
     */
    protected K mInfo;
    /**
     * Never null after initData, because resetFieldInfos always returns a new ArrayList.
     */
    protected List<UserDefinedFieldInfo> mFieldInfos;
    /**
     * May stay null when no values were passed; updateDefinedViews replaces it with the list it
     * receives.
     */
    protected List<UserDefineFieldDataInfo> mFieldDatas;//自定义字段数据
    protected List<String> mFilterNameList;

    public static final String KEY_INFO = "info";
    public static final String KEY_USER_DEFINED_TEMPLATE = "user_defined_template";
    public static final String KEY_USER_DEFINED_DATA = "user_defined_data";

    /**
     * A subclass can assign another id before initView runs to render into a different container.
     */
    protected int CONTAINER_ID = R.id.user_defined_container;

    //渲染后的自定义字段视图对象
    protected List<CustomFieldModelView> mModelViews = new ArrayList<>();
    protected FieldModelViewController mModelViewController = new FieldModelViewController();

    //可以被子类重写现实其他布局
    protected int getLayoutResId() {
        return R.layout.layout_user_defined_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResId = getLayoutResId();
        // An override that returns 0 falls back to the default layout rather than passing 0 to
        // setContentView.
        setContentView(layoutResId == 0 ? R.layout.layout_user_defined_info : layoutResId);
        // Order matters: data first, then the renderer, then the presenter, since start() can call
        // updateDefinedViews, which uses mModelViewsRender at once.
        initData(savedInstanceState);
        initView();
        this.mPresenter = getPresenter();
        mPresenter.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mModelViewsRender != null) {
            // Guarded because a new intent may arrive before initView has created the renderer.
            mModelViewsRender.dispatchNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CallContactUtil.onCallFinished(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // mFieldInfos is always an ArrayList here; the cast only holds for mFieldDatas when the
        // stored list is Serializable.
        outState.putSerializable(KEY_INFO, (Serializable) mInfo);
        outState.putSerializable(KEY_USER_DEFINED_TEMPLATE, (Serializable) mFieldInfos);
        outState.putSerializable(KEY_USER_DEFINED_DATA, (Serializable) mFieldDatas);
        super.onSaveInstanceState(outState);
    }

    protected void initData(Bundle savedInstanceState) {
        // A null bundle means a fresh launch, so data comes from the intent; otherwise the state
        // saved in onSaveInstanceState is restored.
        if (savedInstanceState == null) {
            mInfo = (K) getIntent().getSerializableExtra(KEY_INFO);
            mFieldInfos = (List<UserDefinedFieldInfo>) getIntent().getSerializableExtra(KEY_USER_DEFINED_TEMPLATE);
            mFieldDatas = (List<UserDefineFieldDataInfo>) getIntent().getSerializableExtra(KEY_USER_DEFINED_DATA);
        } else {
            mInfo = (K) savedInstanceState.getSerializable(KEY_INFO);
            mFieldInfos = (List<UserDefinedFieldInfo>) savedInstanceState.getSerializable(KEY_USER_DEFINED_TEMPLATE);
            mFieldDatas = (List<UserDefineFieldDataInfo>) savedInstanceState.getSerializable(KEY_USER_DEFINED_DATA);
        }
        // Copies the templates into a fresh list, so later edits to it leave the caller's list
        // alone.
        mFieldInfos = resetFieldInfos(mFieldInfos);

    }

    /**
     * Null or empty input gives an empty list; for [a, b] a new list holding the same a and b
     * objects is returned.
     */
    protected ArrayList<UserDefinedFieldInfo> resetFieldInfos(List<UserDefinedFieldInfo> definedFieldInfos) {
        ArrayList<UserDefinedFieldInfo> resultList = new ArrayList<>();
        if (definedFieldInfos != null && definedFieldInfos.size() > 0) {
            resultList.addAll(definedFieldInfos);
        }
        return resultList;

    }
    protected void initView() {
        initTitleEx();
        // The view found by CONTAINER_ID must be a ViewGroup, or this cast throws.
        mModelViewsRender = new CustomFieldMVRenderer(this, (ViewGroup) findViewById(CONTAINER_ID));
        mModelViewsRender.addDisplayListener(new ModelViewsRenderer.OnModelViewDisplayListener() {
            @Override
            public void onModelViewDisplayed(ICrmModelView modelView, View view) {
                // Only custom field views get the business object; other renderable views are
                // ignored.
                if (modelView == null||!(modelView instanceof CustomFieldModelView)) {
                    return;
                }
                onModelViewCreated((CustomFieldModelView) modelView, view);
            }

            @Override
            public void onAllModelViewDisplayed(List<ICrmModelView> list) {

            }
        });
    }

    protected void onModelViewCreated(CustomFieldModelView modelView, View view) {
        // Gives each rendered field's argument the current business object, so its handlers can
        // reach it.
        FieldModelViewArg arg = (FieldModelViewArg) modelView.getArg();
        if (arg != null)
            arg.setBizObject(mInfo);
    }


    @Override
    public void updateDefinedViews(List<UserDefinedFieldInfo> fieldList, List<UserDefineFieldDataInfo> dataList) {
        // Only the data list is kept; the template list that is passed in does not replace
        // mFieldInfos.
        this.mFieldDatas = dataList;
        // Clears earlier views so repeated calls replace the fields instead of adding to them.
        mModelViewsRender.clear();
        mModelViews = mModelViewController.buildModelViews(this, fieldList, dataList, FieldModelViewArg.Type.SHOW, false, true,
                this.getClass());
        // Runs before attachment callbacks are set and before rendering, so subclasses can change
        // the list that will be drawn.
        onPreModelViewsRender(mModelViews);
        /**
         * -------------重新设置数据
         */
        handleAttachModels();
        // The views are converted to the older CrmModelView form and back to ICrmModelView before
        // the renderer receives them.
        List<CrmModelView> legacyModelViews = CustomFieldUtils.toCrmModelViews(mModelViews);
        List<ICrmModelView> totalModelViews = new ArrayList<>();
        totalModelViews.addAll(mModelViews);
        List<ICrmModelView> modelViews = CrmModelViewUtils.toICrmModelViews(legacyModelViews);
        mModelViewsRender.renderModelViews(modelViews, true);
    }

    /**
     * Gives every attachment field a SHOW-mode callback keyed by this object's id and its own
     * field template.
     */
    private void handleAttachModels() {
        if (mModelViews == null || mModelViews.size() == 0) {
            return;
        }
        for (CustomFieldModelView modelView : mModelViews) {
            if (modelView instanceof AttachModel) {
                UserDefinedFieldInfo tag = modelView.getTag();
                final AttachModel attachModel = ((AttachModel) modelView);
                // A null source from the subclass falls back to AttachSrc.CUSTOMER.
                attachModel.setCallback(attachModel.createCallback(AttachModel.Type.SHOW, null, getInfoId(),
                        getAttachSrc() == null ? AttachSrc.CUSTOMER : getAttachSrc(), tag));
            }
        }
    }

    abstract protected AttachSrc getAttachSrc();
    abstract protected String getInfoId();

    /**
     * 视图全部渲染完成之前的回调
     */
    protected void onPreModelViewsRender(List<CustomFieldModelView> modelViews) {

    }

    /**
     * Returns the index in mModelViews of the first view whose template has this field name; with
     * names [a, b], "b" gives 1, and an empty name or no match gives -1.
     */
    protected int getPosition(String fieldName) {
        if (!TextUtils.isEmpty(fieldName) && mModelViews != null) {
            for (int i = 0; i < mModelViews.size(); i++) {
                UserDefinedFieldInfo tag = mModelViews.get(i).getTag();
                if (tag != null && fieldName.equals(tag.mFieldname)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mModelViewsRender != null) {
            mModelViewsRender.dispatchActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void setPresenter(T presenter) {
        this.mPresenter = presenter;
    }

    abstract public ServiceObjectType getServiceObjectType();

    abstract protected T getPresenter();

    /**
     * Builds an editable click row whose hint is "未选择" until a value is loaded.
     */
    protected ClickModel createClickModel(String title) {
        ClickModel mClickModel = new ClickModel(BaseUserDefinedInfoAct.this);
        mClickModel.setEditStyle(true);
        mClickModel.setTitle(title);
        mClickModel.setHint("未选择");
        return mClickModel;
    }

    /**
     * Builds a single-line text row whose hint is "未填写" until content is set.
     */
    protected TextModel createTextModel(String title) {
        TextModel mNameModel = new TextModel(BaseUserDefinedInfoAct.this);
        mNameModel.setTitle(title);
        mNameModel.setSingleLine(true);
        mNameModel.setHint("未填写");
        return mNameModel;
    }

    /**
     * Returns the first view whose template name equals fieldKey, or null when none matches,
     * including when fieldKey is null.
     */
    protected CrmModelView getModelViewByFieldName(String fieldKey) {
        CustomFieldModelView temModelView = null;
        for (CustomFieldModelView modelView : mModelViews) {
            UserDefinedFieldInfo fieldinfo = modelView.getTag();
            if (fieldinfo != null && fieldinfo.mFieldname.equals(fieldKey)) {
                temModelView = modelView;
                break;
            }
        }
        return temModelView;
    }

}
