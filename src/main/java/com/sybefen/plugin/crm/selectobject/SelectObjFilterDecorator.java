/*
 * Narrows the scene (filter) list that SelectObjFilterPresenter loads and hands one selected scene
 * to a wrapped View. The presenter is built with this object as its view, so every callback passes
 * through here before reaching the wrapped view. updateFilterDatas forwards the raw list, then
 * filters it by display mode, excluded keys and wanted keys. It builds a CommonSelectFilterView
 * from the result and passes on the current scene, both at once and after each completed filter
 * choice. Any failure is forwarded and then shown as a blocking dialog whose buttons either
 * restart the presenter or close the activity.
 */
package com.sybefen.plugin.crm.selectobject;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.pluginapi.crm.type.ServiceSelectType;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.filterviews.CommonFilterView;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.selectobject.filter.SelectObjFilterContract;
import com.sybefen.plugin.crm.selectobject.filter.SelectObjFilterPresenter;
import com.sybefen.plugin.crm.selectobject.views.CommonSelectFilterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectObjFilterDecorator implements SelectObjFilterContract.View {

    private FragmentActivity activity;
    private SelectObjFilterContract.View view;
    private SelectObjFilterContract.Presenter presenter;
    private CoreObjType objType;
    /**
     * When non-empty, the presenter is built from these scenes instead of from objType.
     */
    private List<ServiceSelectType> sceneList;
    /**
     * Picks which displayMode values survive in filterMainInfos; initPresenter turns null into
     * add.
     */
    private CrmObjectSelectConfig.BizSource bizSource;

    private List<String> filterKeyList; //需要过滤掉的场景列表
    private List<String> matchKeyList; //需要显示的场景列表

    /**
     * The scene, exclude-key and match-key lists come straight from the config and may be null or
     * empty, which skips the matching step.
     */
    public SelectObjFilterDecorator(FragmentActivity activity, SelectObjFilterContract.View view, CrmObjectSelectConfig config) {
        RunTimeParamCheckUtil.checkNotNull(activity, "SelectObjFilterDecorator activity == null!");
        RunTimeParamCheckUtil.checkNotNull(view, "SelectObjFilterDecorator view == null!");
        RunTimeParamCheckUtil.checkNotNull(config, "SelectObjFilterDecorator config == null!");
        this.activity = activity;
        this.view = view;
        this.objType = config.mSelectObjectType;
        this.sceneList = config.mSceneList;
        this.bizSource = config.mBizSource;
        this.filterKeyList = config.mFilterKeyList;
        this.matchKeyList = config.mMatchKeyList;
        initPresenter();
    }

    /**
     * No scene or key lists are set here, so the presenter is built from the type and filtering is
     * by display mode only, with bizSource fixed to add.
     */
    public SelectObjFilterDecorator(FragmentActivity activity, SelectObjFilterContract.View view, CoreObjType type) {
        RunTimeParamCheckUtil.checkNotNull(activity, "SelectObjFilterDecorator activity == null!");
        RunTimeParamCheckUtil.checkNotNull(view, "SelectObjFilterDecorator view == null!");
        RunTimeParamCheckUtil.checkNotNull(type, "SelectObjFilterDecorator objType == null!");
        this.activity = activity;
        this.view = view;
        this.objType = type;
        this.bizSource = CrmObjectSelectConfig.BizSource.add;
        initPresenter();
    }

    /**
     * The presenter reports back through this object's View methods; the retry button in the
     * failure dialog calls presenter.start() again.
     */
    public void start() {
        presenter.start();
    }

    private void initPresenter() {
        // Needed for the type-only path that leaves bizSource unset, and for configs without one,
        // since the switch in filterMainInfos reads it.
        if (bizSource == null) {
            bizSource = CrmObjectSelectConfig.BizSource.add;
        }
        if (sceneList != null && sceneList.size() > 0) {
            presenter = new SelectObjFilterPresenter(this, sceneList);
        } else {
            presenter = new SelectObjFilterPresenter(this, objType);
        }
    }

    /**
     * Example: with bizSource show and modes 0, 1, 2 in datas, the entries with modes 0 and 1 are
     * kept. For any bizSource other than add or show, only mode 0 is kept.
     */
    private List<FilterMainInfo> filterMainInfos(List<FilterMainInfo> datas) {
        List<FilterMainInfo> targetDatas = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            List<Integer> displayModes = new ArrayList<>();
            displayModes.add(0);
            switch (bizSource) {
                case add:
                    displayModes.add(2);
                    break;
                case show:
                    displayModes.add(1);
                    break;
            }
            for (FilterMainInfo mainInfo : datas) {
                if (displayModes.contains(mainInfo.displayMode)) {
                    targetDatas.add(mainInfo);
                }
            }
        }
        // Keys are compared as text, so FilterKey 5 matches the string "5".
        if (filterKeyList != null && filterKeyList.size() > 0) {
            Iterator<FilterMainInfo> iterator = targetDatas.iterator();
            while (iterator.hasNext()) {
                FilterMainInfo mainInfo = iterator.next();
                if (filterKeyList.contains(String.valueOf(mainInfo.FilterKey))) { //需要过滤掉
                    iterator.remove();
                }
            }
        }
        // The match list only narrows the list when at least one entry matches. With keys 3 and 5
        // and matchKeyList "3", only 3 is kept. With matchKeyList "7", both are kept.
        if (matchKeyList != null && matchKeyList.size() > 0) {
            boolean hasMatchKey = false;
            Iterator<FilterMainInfo> iterator = targetDatas.iterator();
            while (iterator.hasNext()) {
                FilterMainInfo mainInfo = iterator.next();
                if (matchKeyList.contains(String.valueOf(mainInfo.FilterKey))) { //存在需要显示的key
                    hasMatchKey = true;
                    break;
                }
            }
            if (hasMatchKey) {
                Iterator<FilterMainInfo> iterator2 = targetDatas.iterator();
                while (iterator2.hasNext()) {
                    FilterMainInfo mainInfo = iterator2.next();
                    if (matchKeyList.contains(String.valueOf(mainInfo.FilterKey)) == false) { //不包括此key
                        iterator2.remove();
                    }
                }
            }
        }
        return targetDatas;
    }

    @Override
    public void updateFilterDatas(List<FilterMainInfo> datas) {
        // The wrapped view gets the unfiltered list before any filtering happens.
        view.updateFilterDatas(datas);
        //此处进行过滤datas的操作
        List<FilterMainInfo> targetDatas = filterMainInfos(datas);
        if (targetDatas == null || targetDatas.size() < 1) {
            // This message is non-empty, so the default text in getFilterDataFail is not used
            // here.
            getFilterDataFail("接口返回的筛选条件为空！");
            return;
        }
        final CommonSelectFilterView filterView = new CommonSelectFilterView(activity);
        if (targetDatas.size() > 1) { //大于一个场景才加展示场景切换组件
            addFilterView(filterView);
        }
        // The list is bound even when it holds one scene, so the lines below can still read a
        // current scene from it.
        filterView.bindFilterData(targetDatas, null);
        filterView.setCallback(new CommonFilterView.Callback() {
            @Override
            public void onFilterCompleteClick(boolean isMatch, FilterMainInfo checkedFilterInfo, List<FilterConditionInfo> filterConditions) {
                // Reads the scene from the view again instead of using checkedFilterInfo, then
                // passes it through the same null check.
                updateSelectedFilterData(filterView.findSceneById(filterView.getCurrFilterInfo().filterMainID));
            }

            @Override
            public void onCustomFilterClick(List<FilterItemInfo> filterItemInfos) {

            }
        });
        // Applies the initially current scene right away, without waiting for a user choice.
        updateSelectedFilterData(filterView.findSceneById(filterView.getCurrFilterInfo().filterMainID));
    }

    @Override
    public void addFilterView(CommonSelectFilterView filterView) {
        this.view.addFilterView(filterView);
    }

    @Override
    public void updateSelectedFilterData(FilterMainInfo selectedInfo) {
        if (selectedInfo != null) {
            view.updateSelectedFilterData(selectedInfo);
        } else {
            // A null scene is treated as a load failure, so the user gets the retry-or-close
            // dialog.
            getFilterDataFail("控件返回的筛选条件为空！");
        }
    }

    @Override
    public void startGetFilterData() {
        view.startGetFilterData();
    }

    @Override
    public void getFilterDataSucc() {
        view.getFilterDataSucc();
    }

    @Override
    public void getFilterDataFail(String failReason) {
        // The wrapped view is told first, which lets it hide its loading state before the dialog
        // appears.
        view.getFilterDataFail(failReason);
        if (TextUtils.isEmpty(failReason)) {
            failReason = "筛选项获取失败，请重试？";
        }
        // The dialog cannot be cancelled, so the user must pick one button. Confirm restarts
        // loading, and cancel closes the activity with RESULT_CANCELED.
        DialogFragmentWrapper.showNonCancelableDialog(activity, failReason, "取消", "确认", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                presenter.start();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        });
    }

}
