/*
 * Shows user-defined fields in a scrollable fragment, usually a tab in a detail screen.
 * onViewCreated restores the object, templates and values from the arguments or the saved bundle,
 * builds a renderer over the container, then creates the presenter. Data is drawn through bindData
 * or updateDefinedViews: they filter the lists by object type, rebuild model views, append extra
 * rows, wire attachment callbacks, render, and report the content height to a BaseDetailAct host.
 * Scroll and fling requests from the host go to the inner ScrollView.
 */
package com.sybefen.plugin.crm.custom_field.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldMVRenderer;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel3;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.BaseScrollFragment;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.crmlayoutconfig.CustomVersionController;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.presenters.FieldModelViewController;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.utils.CallContactUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * K is the business object type and T the presenter; subclasses supply the presenter, object id,
 * attachment source and service object type.
 */
public abstract class BaseUsersDefinedInfoFrag<K, T extends BaseUserDefinedInfoContract.Presenter> extends
        BaseScrollFragment {

    /**
     * Stays null until initViews runs; until then updateDefinedViews keeps the values but draws
     * nothing.
     */
    protected CustomFieldMVRenderer renderer;
    protected T presenter;
    protected K info;
    protected List<UserDefinedFieldInfo> fieldInfos;
    protected List<UserDefineFieldDataInfo> fieldDatas;

    protected FieldModelViewController modelViewController = new FieldModelViewController();
    /**
     * Replaced by a new list on each update; lookups by field name search this list.
     */
    protected List<CustomFieldModelView> modelViews = new ArrayList<>();

    /**
     * Set in initViews; the scroll methods below need it and throw if they are called before
     * onViewCreated.
     */
    protected ScrollView scrollView;

    /**
     * The cast to T is unchecked under erasure, so a wrong presenter type fails later, where it is
     * used as T.
     */
    public void setPresenter(BasePresenter presenter) {
        T userDefinedPresenter = (T) presenter;
        assignPresenter(userDefinedPresenter);
    }


    protected int getLayoutResId() {
        return R.layout.layout_base_user_defined_info;
    }

    /**
     * 添加其他自定义字段视图
     * @param modelViews
     */
    protected void addExtraModelViews(List<CustomFieldModelView> modelViews) {
        // Extra rows go after the built field views, so they render at the end.
        List<CustomFieldModelView> customModelViews = createOtherModelViews();
        modelViews.addAll(customModelViews);
        if (info != null) {
            // Lets subclasses fill their extra rows from the object, but only once an object has
            // been bound.
            onInfoBound(info);
        }
    }

    /**
     * By default adds one divider row titled "其它".
     */
    protected List<CustomFieldModelView> createOtherModelViews() {
        List<CustomFieldModelView> otherModelViews = new ArrayList<>();
        DivTextModel3 otherDiv = new DivTextModel3(mActivity);
        otherDiv.setTitle("其它");
        otherModelViews.add(otherDiv);
        return otherModelViews;
    }

    protected void onInfoBound(K info) {

    }

    protected CrmModelView findModelViewByFieldName(String fieldKey) {
        CustomFieldModelView temModelView = null;
        for (CustomFieldModelView modelView : modelViews) {
            UserDefinedFieldInfo fieldinfo = modelView.getTag();
            if (fieldinfo != null && fieldinfo.mFieldname.equals(fieldKey)) {
                temModelView = modelView;
                break;
            }
        }
        return temModelView;
    }

    protected ClickModel createClickModel(String title) {
        ClickModel mClickModel = new ClickModel(mActivity);
        mClickModel.setEditStyle(true);
        mClickModel.setTitle(title);
        mClickModel.setHint("未选择");
        return mClickModel;
    }

    /**
     * Loads the display value and makes the row open a user profile; a userId of 0 makes the click
     * do nothing.
     */
    protected void bindClickModel(ClickModel mClickModel, String value, final int userId) {
        if (mClickModel != null) {
            mClickModel.loadData(value);
            mClickModel.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userId != 0) {
                        Shell.go2UserProfile((Context) mActivity, userId);
                    }
                }
            });
        }
    }


    protected TextModel createTextModel(String title) {
        TextModel mNameModel = new TextModel(mActivity);
        mNameModel.setTitle(title);
        mNameModel.setSingleLine(true);
        mNameModel.setHint("未填写");
        return mNameModel;
    }

    protected void fillTextModel(TextModel nameModel, String value) {
        // Tolerates a null row, so a caller can pass a row that was never created.
        if (nameModel != null)
            nameModel.setContentText(value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the root of the layout are not applied.
        return inflater.inflate(getLayoutResId(), null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.mActivity = mActivity;
        // Arguments come first so info exists for the views, and the renderer exists before the
        // presenter, which may update the views.
        restoreArguments(savedInstanceState);
        initViews(view);
        this.presenter = createPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        CallContactUtil.onCallFinished(mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (renderer != null) {
            renderer.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The host asks this to decide whether the fragment's content can still scroll in the
        // given direction.
        return scrollView.canScrollVertically(direction);
    }


    @Override
    public void onFlingOver(int velocityY, long time) {
        scrollView.fling(velocityY);
    }

    @Override
    protected void updateListHeight() {
        // Only a BaseDetailAct host is told the height; other hosts get nothing.
        if (mActivity instanceof BaseDetailAct) {
            // UNSPECIFIED in both directions makes the ScrollView measure its full content, not
            // the visible part, so a long field list reports its whole height.
            scrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = scrollView.getMeasuredHeight();
            BaseDetailAct act = (BaseDetailAct) mActivity;
            act.addListViewHeights(height);
        }
    }

    /**
     * Stores the object before drawing, so onModelViewCreated and onInfoBound see the new value.
     */
    public void bindData(K info, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDatas) {
        this.info = info;
        updateDefinedViews(fieldInfos, fieldDatas);
    }

    /**
     * The lists are raw types; the templates must hold UserDefinedFieldInfo and the values
     * UserDefineFieldDataInfo.
     */
    public void updateDefinedViews(List fieldInfos, List fieldDatas) {
        this.fieldDatas = fieldDatas;
        if (renderer != null) {
            // Called on both lists before they are copied, so changes it makes to them show up in
            // the views built below.
            CustomVersionController.removeMarketingEventFields(getServiceObjectType().coreObjType, fieldInfos, fieldDatas);
            renderer.clear();
            // The copy turns a null template list into an empty one before model views are built.
            ArrayList<UserDefinedFieldInfo> definedFieldList=resetFieldInfos(fieldInfos);
            modelViews = modelViewController.buildModelViews(mActivity, definedFieldList, fieldDatas, FieldModelViewArg.Type.SHOW, false, true,
                    this.getClass());
            addExtraModelViews(modelViews);
            // Runs after the extra rows are added, so an attachment view among them also gets a
            // callback.
            setAttachCallbacks();
            List<CrmModelView> legacyModelViews = new ArrayList<>();
            legacyModelViews.addAll(modelViews);
            renderer.renderModelViews(CrmModelViewUtils.toICrmModelViews(legacyModelViews));
            // Reports the new content height to the host after each render.
            updateListHeight();
        }
    }

    public void assignPresenter(T presenter) {
        this.presenter = presenter;
    }


    protected void initViews(View view) {
        // The layout must contain user_defined_container and scroll_view, or later calls fail on
        // null.
        ViewGroup containerView = (ViewGroup) view.findViewById(R.id.user_defined_container);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        renderer = new CustomFieldMVRenderer(mActivity, containerView);
        renderer.addDisplayListener(new ModelViewsRenderer.OnModelViewDisplayListener() {
            @Override
            public void onModelViewDisplayed(ICrmModelView modelView, View view) {
                if (modelView == null ||!(modelView instanceof CustomFieldModelView)) {
                    return;
                }
                onModelViewCreated((CustomFieldModelView) modelView, view);
            }

            @Override
            public void onAllModelViewDisplayed(List<ICrmModelView> modelList) {
                // Converts the rendered views and passes them to the hook below.
                onAllModelViewsDisplayed(CrmModelViewUtils.toCrmModelViews(modelList));
            }
        });

    }

    protected void onModelViewCreated(CustomFieldModelView modelView, View view) {
        FieldModelViewArg arg = (FieldModelViewArg) modelView.getArg();
        if (arg != null) {
            // Gives each rendered field's argument the current business object, so its handlers
            // can reach it.
            arg.setBizObject(info);
        }
    }

    protected void onAllModelViewsDisplayed(List<CrmModelView> modelViews) {

    }

    protected void restoreArguments(Bundle savedInstanceState) {
        // These keys have the same values as the activity's KEY_ constants, so callers can build
        // arguments the same way for both screens.
        if (savedInstanceState == null) {
            // 进入页面时的初始化
            Bundle argument = getArguments();
            if (argument != null) {
                info = (K) argument.getSerializable("info");
                fieldInfos = (List<UserDefinedFieldInfo>) argument.getSerializable("user_defined_template");
                fieldDatas = (List<UserDefineFieldDataInfo>) argument.getSerializable("user_defined_data");
            }
        } else {
            // 意外销毁后重新获取数据
            info = (K) savedInstanceState.getSerializable("info");
            fieldInfos = (List<UserDefinedFieldInfo>) savedInstanceState.getSerializable("user_defined_template");
            fieldDatas = (List<UserDefineFieldDataInfo>) savedInstanceState.getSerializable("user_defined_data");
        }
        // Gives fieldInfos a non-null list whether the arguments were missing or held no
        // templates.
        fieldInfos = resetFieldInfos(fieldInfos);
    }

    /**
     * Gives every attachment field a SHOW-mode callback keyed by getObjectId() and its own field
     * template.
     */
    private void setAttachCallbacks() {
        if (modelViews == null || modelViews.size() == 0) {
            return;
        }
        for (CustomFieldModelView modelView : modelViews) {
            if (modelView instanceof AttachModel) {
                UserDefinedFieldInfo tag = modelView.getTag();
                final AttachModel attachModel = ((AttachModel) modelView);
                // A null source falls back to AttachSrc.CUSTOMER.
                attachModel.setCallback(attachModel.createCallback(AttachModel.Type.SHOW, null, getObjectId(),
                        getAttachSrc() == null ? AttachSrc.CUSTOMER : getAttachSrc(), tag));
            }
        }
    }

    abstract protected T createPresenter();
    abstract protected String getObjectId();
    abstract protected AttachSrc getAttachSrc();

    abstract public ServiceObjectType getServiceObjectType();

    /**
     * Null or empty input gives an empty list; otherwise a new list holds the same template
     * objects.
     */
    protected ArrayList<UserDefinedFieldInfo> resetFieldInfos(List<UserDefinedFieldInfo> definedFieldInfos) {
        ArrayList<UserDefinedFieldInfo> resultList = new ArrayList<>();
        if (definedFieldInfos != null && definedFieldInfos.size() > 0) {
            resultList.addAll(definedFieldInfos);
        }
        return resultList;

    }

    /**
     * Maps the locked flag to its display text: true gives "锁定" and false gives "未锁定".
     */
    protected String getLockStatusText(boolean isLocked) {
        return isLocked ? "锁定" : "未锁定";
    }

}
