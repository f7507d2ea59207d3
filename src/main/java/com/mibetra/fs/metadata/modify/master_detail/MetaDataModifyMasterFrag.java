/*
 * Hosts the master record's form in a tab. The arguments carry the object describe, layout and a
 * MetaModifyConfig; onCreateView builds an AddOrEditMViewGroup in a scroll view with a bottom
 * action bar, then binds the describe, record and layout to it. The config's edit flag picks bind
 * mode 1 or 2, whether non-required fields show, and whether the bottom bar starts collapsed. When
 * the flag is false, back-fill values are bound and formula fields are computed unless the
 * fragment was recreated. isValid delivers the group data and fails while remote expressions are
 * pending.
 */
package com.mibetra.fs.metadata.modify.master_detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.commonviews.scroll_behavior.view.AutoHideBottomLayout;
import com.mibetra.fs.metadata.commonviews.scroll_behavior.view.ObservableScrollView;
import com.mibetra.fs.metadata.modify.AbsMetaAddOrEditFrag;
import com.mibetra.fs.metadata.modify.AddOrEditProvider;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;
import com.mibetra.fs.metadata.modify.MetaModifyUtil;
import com.mibetra.fs.metadata.modify.count.CountManager;
import com.mibetra.fs.metadata.modify.count.CountUtils;
import com.mibetra.fs.metadata.modify.modelviews.AddOrEditMViewGroup;
import com.mibetra.fs.metadata.modify.presenter.ModifyBottomActionPresenter;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class MetaDataModifyMasterFrag extends AbsMetaAddOrEditFrag implements AddOrEditProvider.DataPrepareCallback,
        IModifyMasterFrag {

    /**
     * Read from the "FRAG_ARG" arguments entry, or from saved state under the same key.
     */
    protected ModifyMasterFragArg fragArg;

    public static class ModifyMasterFragArg implements Serializable {

        public ObjectDescribe objectDescribe;
        public Layout layout;
        /**
         * Supplies the edit flag, the record to bind and the back-fill infos.
         */
        public MetaModifyConfig config;
    }

    /**
     * The argument sits in the arguments bundle so the framework can rebuild the fragment with it.
     */
    public static MetaDataModifyMasterFrag newInstance(ModifyMasterFragArg fragArg) {
        MetaDataModifyMasterFrag frag = new MetaDataModifyMasterFrag();
        Bundle args = new Bundle();
        args.putSerializable("FRAG_ARG", fragArg);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, which needs fragArg and its config.
        initArgs(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("FRAG_ARG", fragArg);
    }

    /**
     * Saved state is preferred over the arguments bundle when the fragment is recreated.
     */
    protected void initArgs(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                fragArg = (ModifyMasterFragArg) bundle.getSerializable("FRAG_ARG");
            }
        } else {
            fragArg = (ModifyMasterFragArg) savedInstanceState.getSerializable("FRAG_ARG");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_metadata_add_or_edit, container, false);
        // initViews creates modifyViewGroup, which populateForm binds. Both return early when
        // fragArg or config is null, which leaves the inflated layout empty.
        initViews(view);
        populateForm();
        return view;
    }

    @Override
    protected void restoreFormState(Bundle savedInstanceState) {
        super.restoreFormState(savedInstanceState);
        {
            bottomActionPresenter.updateToggleText(modifyViewGroup.isShowNotRequired());
            CountManager.getInstance(getContext()).setFormFields(Collections.unmodifiableList(CountUtils.getCountFormFields(fragArg.layout, fragArg.objectDescribe)));
        }
    }

    protected void initViews(View view) {
        if (fragArg == null || fragArg.config == null) return;
        scrollView = (ObservableScrollView) view.findViewById(R.id.scroll_view);
        contentContainer = (AutoHideBottomLayout) view.findViewById(R.id.bottom_action_container);
        titleView = (TextView) view.findViewById(R.id.bottom_action_button);

        modifyViewGroup = new AddOrEditMViewGroup(activity);
        modifyViewGroup.init();
        // Non-required fields start shown when the edit flag is true and hidden otherwise.
        modifyViewGroup.setShowNotRequired(fragArg.config.isEditType());
        View groupView = modifyViewGroup.getView();
        // 56dp of bottom padding on the form leaves room at the end of the scroll content for the
        // bottom action bar.
        groupView.setPadding(0, 0, 0, FSScreen.dip2px(56));
        scrollView.addView(groupView);

        bottomActionPresenter = new ModifyBottomActionPresenter(modifyViewGroup, contentContainer, titleView);
        // The bar starts expanded only when the edit flag is false.
        bottomActionPresenter.setExpanded(!fragArg.config.isEditType());
        // Only then does the bar hide with scrolling and react to the keyboard.
        if (!fragArg.config.isEditType()) {
            ((AutoHideBottomLayout) contentContainer).attachScrollObservable((ObservableScrollView) scrollView);
            MetaModifyUtil.toggleViewOnKeyboard(scrollView, contentContainer);
        }
    }

    public void populateForm() {
        if (fragArg == null || fragArg.config == null) return;
        // Hides the fields filled by back-fill infos before binding.
        MetaModifyUtil.hideBackFilledFormFields(fragArg.objectDescribe, fragArg.layout, fragArg.config.getBackFillInfos());
        // The edit flag maps to bind mode 1, and otherwise to mode 2.
        modifyViewGroup.bind(fragArg.objectDescribe, fragArg.config.getObjectData(), fragArg.layout, fragArg.config.isEditType() ? 1 : 2);
        modifyViewGroup.setMultiContext(multiContext);

        if (!fragArg.config.isEditType()) {
            if (fragArg.config.getBackFillInfos() != null) {
                modifyViewGroup.bindBackFillInfo(fragArg.config.getBackFillInfos());
            }

            // Formula fields are not recalculated when the fragment is recreated
            if (!isInitFromReCreate) {
                MetaModifyUtil.calculateFormulaFields(modifyViewGroup, (ILoadingView) this);
            }
        }
    }

    @Nullable
    @Override
    public String getTitle() {
        return "基本信息";
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public List<GeneralStatePathImageBean> getImageBeans() {
        return modifyViewGroup.getAllPicBeans();
    }

    @Override
    public ObjectData getObjectData() {
        return modifyViewGroup.getResultData();
    }

    /**
     * Even when the group data is delivered, pending remote expressions make this false and show a
     * toast.
     */
    @Override
    public boolean isValid() {
        boolean result = MetaModifyUtil.deliverGroupData(modifyViewGroup, this);
        if (result && RemoteExpressionExecutor.getInstance(getContext()).hasPending()) {
            ToastUtils.show("有表达式正在计算，请稍后再提交");
            result = false;
        }
        return result;
    }

    @Override
    public void onDataReady(ObjectData objectData) {

    }

    @Override
    public void onError(String errorMsg) {
        ToastUtils.show(errorMsg);
    }
}
