/*
 * Shows one tab's editable user-defined search fields and passes the filled-in views to a
 * presenter when the check button is tapped. When the view is created, it restores the argument
 * bundle or the saved state, builds a renderer over the field container, then builds edit model
 * views from the argument's field list and renders them. After the renderer reports that the views
 * are displayed, custom-field preprocessing runs asynchronously behind the hosting activity's
 * loading indicator, and onFieldsReady follows when it ends. Subclasses can hook into field
 * display, auth adjustment, view filtering and readiness, and activity results go to the renderer
 * so field pickers can deliver their choices.
 */
package com.sybefen.plugin.crm.checkrepeat.checkarg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.crm.type.ServiceSelectType;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckRepeatArgInfo;
import com.sybefen.plugin.crm.checkrepeat.checkarg.presenter.CheckArgPresenter;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldMVRenderer;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtilsEnhance;
import com.sybefen.plugin.crm.custom_field.IPreprocessCustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.presenters.FieldModelViewController;

import java.util.ArrayList;
import java.util.List;

public class BaseCheckArgFrag extends FsFragment {
    /**
     * Holds the tab's field list and object type string, and is handed back to the presenter along
     * with the filled views on each check.
     */
    private CheckRepeatArgInfo checkRepeatArgInfo;
    private ServiceObjectType objectType;
    private LinearLayout userDefinedContainer;
    private int containerId = R.id.user_defined_container;
    private TextView checkButton;
    private CheckArgPresenter presenter;
    private CustomFieldMVRenderer renderer;
    private FieldModelViewController fieldModelViewController = new FieldModelViewController();
    /**
     * Starts empty, so a tap before fields load passes an empty list, which the presenter ignores;
     * loadUserDefinedFields replaces it with a new list.
     */
    private List<CustomFieldModelView> customFieldModelViews = new ArrayList<>();

    /**
     * Stores both values under the same keys that restoreArguments and onSaveInstanceState use, so
     * the three places must keep their keys in step.
     */
    public static BaseCheckArgFrag newInstance(CheckRepeatArgInfo fileds, ServiceObjectType objectType) {
        BaseCheckArgFrag fragment = new BaseCheckArgFrag();
        Bundle b = new Bundle();
        b.putSerializable("search_filed_info", fileds);
        b.putSerializable("obj_type", objectType);
        fragment.setArguments(b);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before loadUserDefinedFields, which does nothing while checkRepeatArgInfo is
        // still null.
        restoreArguments(savedInstanceState);
        View view = inflater.inflate(R.layout.layout_check_repeat_field, container, false);
        userDefinedContainer = (LinearLayout) view.findViewById(containerId);
        checkButton = ((TextView) view.findViewById(R.id.btn_check));
        checkButton.setBackgroundDrawable(createRoundedBackground("#fcb058", 3));
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter is injected by the host after construction; until setPresenter is
                // called, taps are ignored.
                if (presenter != null) {
                    presenter.getCheckRepeatResult(checkRepeatArgInfo, customFieldModelViews);
                }
            }
        });
        // The renderer has to exist before loadUserDefinedFields, which clears and fills it.
        initRenderer();
        loadUserDefinedFields();
        return view;
    }

    private void restoreArguments(Bundle bundle) {
        // A saved-state bundle takes priority over the fragment arguments; with neither present,
        // both fields stay null and no fields are rendered.
        if (bundle == null) {
            if (getArguments() != null) {
                checkRepeatArgInfo = (CheckRepeatArgInfo) getArguments().getSerializable("search_filed_info");
                objectType = (ServiceObjectType) getArguments().getSerializable("obj_type");
            }
        } else {
            checkRepeatArgInfo = (CheckRepeatArgInfo) bundle.getSerializable("search_filed_info");
            objectType = (ServiceObjectType) bundle.getSerializable("obj_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys that restoreArguments reads from a non-null saved bundle.
        outState.putSerializable("search_filed_info", checkRepeatArgInfo);
        outState.putSerializable("obj_type", objectType);
    }

    private GradientDrawable createRoundedBackground(String color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(color));
        // The radius is passed through dip2px before use, so callers give it in dp rather than
        // pixels.
        shape.setCornerRadius(FSScreen.dip2px(radius));
        return shape;
    }

    private void initRenderer() {
        renderer = new CustomFieldMVRenderer(activity, userDefinedContainer);
        renderer.addDisplayListener(new ModelViewsRenderer.OnModelViewDisplayListener() {
            @Override
            public void onModelViewDisplayed(ICrmModelView modelView, View modelViewRenderView) {
                // Only custom-field views reach the display hook; other model views are passed
                // over.
                if (modelView != null && modelView instanceof CustomFieldModelView) {
                    onCustomFieldDisplayed((CustomFieldModelView) modelView, modelViewRenderView);
                }
            }

            @Override
            public void onAllModelViewDisplayed(final List<ICrmModelView> modelViews) {
                // Preprocessing receives only the custom-field views among those displayed, and
                // onBegin and onEnd wrap it with the activity's loading indicator.
                CustomFieldUtilsEnhance.preprocessAsync(null,
                        CustomFieldUtils.filterCustomFieldViews(CrmModelViewUtils.toCrmModelViews(modelViews)),
                        new IPreprocessCustomFieldModelView() {
                            @Override
                            public void onBegin() {
                                ((ILoadingView) activity).showLoading();
                            }

                            @Override
                            public void onEnd() {
                                ((ILoadingView) activity).dismissLoading();
                                // The custom-field views are filtered again from the same
                                // displayed list and passed to onFieldsReady after loading is
                                // dismissed.
                                onFieldsReady(
                                        CustomFieldUtils.filterCustomFieldViews(
                                                CrmModelViewUtils.toCrmModelViews(modelViews))
                                );
                            }
                        });
            }
        });
    }

    /**
     * Per-view hook: the base version switches a lookup field named Introducer to the all-contacts
     * select scene, so overrides should call super to keep that.
     */
    protected void onCustomFieldDisplayed(CustomFieldModelView modelView, View modelViewRenderView) {
        UserDefinedFieldInfo udf = modelView.getTag();
        if (udf != null) {
            // The match on mFieldname is exact and case-sensitive, and mFieldname must be non-null
            // for equals to be called on it.
            if (udf.mFieldname.equals("Introducer") && modelView instanceof LookupModel) {
                ((LookupModel) modelView).setScene(ServiceSelectType.AllContact);
            }
        }
    }

    /**
     * Empty hook that subclasses override to act on the preprocessed custom-field views.
     */
    protected void onFieldsReady(List<CustomFieldModelView> modelViews) {
    }


    private void loadUserDefinedFields() {
        // With no argument, or a null or empty field list, nothing is rendered and
        // customFieldModelViews keeps its earlier contents.
        if (checkRepeatArgInfo == null) {
            return;
        }
        final List<UserDefinedFieldInfo> userDefinedFieldInfoList = checkRepeatArgInfo.getUserDefinedFields();
        if (userDefinedFieldInfoList == null || userDefinedFieldInfoList.isEmpty()) {
            return;
        }
        // Auth levels have to be written onto the infos before model views are built from them.
        applyFieldAuth(userDefinedFieldInfoList);
        // Clears previously rendered views so a repeated load does not stack a second set.
        this.renderer.clear();
        // The new list replaces the one the check button submits, so the presenter reads whatever
        // the user entered into these views.
        customFieldModelViews = fieldModelViewController.createEditModelViewsWithoutAuth(activity, userDefinedFieldInfoList, null, true, getClass());
        // Binds a result starter tied to this fragment, so picker results return through
        // onActivityResult here.
        CustomFieldUtilsEnhance.bindActForResult(customFieldModelViews, new StartActForResultImpl(this));
        // filterModelViews narrows only what is rendered; customFieldModelViews keeps the full
        // list, so views filtered out still go to the presenter.
        List<CrmModelView> displayedViews = CustomFieldUtils.toCrmModelViews(filterModelViews(customFieldModelViews));
        renderer.renderModelViews(CrmModelViewUtils.toICrmModelViews(displayedViews), true);
    }

    /**
     * Writes an auth level back onto each info, changing only level 1 and keeping every other
     * value; a null list is skipped.
     */
    protected void applyFieldAuth(List<UserDefinedFieldInfo> fieldInfos) {
        if (fieldInfos != null) {
            for (UserDefinedFieldInfo udf : fieldInfos) {
                int fieldAuth = UDFAuthDataHelper.getFieldAuth(udf);
                // raise auth level 1 to 2
                if (fieldAuth == 1) {
                    fieldAuth = 2;
                }
                udf.fieldAuth = fieldAuth;
            }
        }
    }

    /**
     * Returns the list unchanged; subclasses can override to hide views from rendering.
     */
    protected List<CustomFieldModelView> filterModelViews(List<CustomFieldModelView> modelViews) {
        return modelViews;
    }

    public void setPresenter(CheckArgPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before onCreateView the renderer is null, and results arriving then are dropped.
        if (renderer != null) {
            renderer.dispatchActivityResult(requestCode, resultCode, data);
        }
    }
}
