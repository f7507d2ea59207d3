/*
 * Builds the filter form for a list screen and returns the chosen scene together with the field
 * conditions. The source id picks the filter type, and FilterService supplies that type's
 * filterable fields. Each field becomes a ModelView through FilterUtils, prefilled from the
 * incoming conditions. When both a default and a selected scene are given, a scene row that opens
 * FilterSceneActivity comes first, and fields named in the selected scene's details are left out.
 * Employee and department reference fields open pickers through Shell and write the picked name
 * into the clicked row. Done returns the scene and the conditions, and Reset rebuilds the form
 * from the default scene with empty rows.
 */
package com.sybefen.plugin.crm.list_filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.SelectInDepLevelConfig;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsController;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DateIntervalModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DateIntervalModel.ScrollCallback;
import com.sybefen.plugin.crm.custom_filter.FilterUtils;
import com.sybefen.plugin.crm.custom_filter.api.FilterService;
import com.sybefen.plugin.crm.custom_filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterDetailInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.custom_filter.beans.GetFilterItemsByTableNameResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListFilterActivity extends BaseActivity implements ScrollCallback {
    public static final String KEY_DEFAULT_FILTER = "default_filter";
    /**
     * Has the same value as FilterSceneActivity.KEY_FILTER, so the scene returned by that screen
     * is read with this key.
     */
    private static final String KEY_FILTER = "filter";
    private static final String KEY_SRC = "src";
    public static final String KEY_FILTER_CONDITION = "filter_condition";
    private static final String KEY_FLAG = "flag";
    /**
     * Request codes that tell onActivityResult which of the three launched screens has returned.
     */
    private static final int GO_TO_FILTER_SCENE = 1225;
    private static final int GO_TO_SELECT_EMP = 1157;
    private static final int GO_TO_SELECT_DEP = 1158;
    public static final String KEY_FILTER_SCENE_RELATED = "filter_scene_related";

    /**
     * Recomputed in initData: true only when the default and selected scenes are both non-null,
     * and doSpecial can still turn it off.
     */
    private boolean mHasFilterScene = true;
    private ExFlag mFlag = ExFlag.autoFilterScene;
    FilterMainInfo mDefaultFilter;
    FilterMainInfo mSelectedFilter;
    /**
     * Conditions used to prefill rows; replaced when a scene is picked and when Done is pressed.
     */
    ArrayList<FilterConditionInfo> mFilterConditionList;
    int mSrc;
    ModelViewsController mController;
    List<ModelView> mModelViewList;
    private FilterLayout mContainer;
    private ClickModel mFilterSceneModel;
    /**
     * Details of the selected scene; any field whose fieldName appears here gets no row of its
     * own.
     */
    ArrayList<FilterDetailInfo> mFilterSceneRelatedList;
    /**
     * Server field list, kept after the first successful load so that refreshView can rebuild
     * without another request.
     */
    List<FilterItemInfo> mAllFilterItemList;
    /**
     * The row whose employee or department picker is open, which is where the picker's answer is
     * written.
     */
    ClickModel mCurrClickModel;

    public static Intent getIntent(Context context, int src, FilterMainInfo defaultFilter, FilterMainInfo selectedFilter,
            ArrayList<FilterConditionInfo> filterConditions) {
        // Callers that pass no flag get autoFilterScene.
        return getIntentWithFlag(context, src, defaultFilter, selectedFilter, filterConditions, ExFlag.autoFilterScene);
    }

    public static Intent getIntentWithFlag(Context context, int src, FilterMainInfo defaultFilter,
            FilterMainInfo selectedFilter, ArrayList<FilterConditionInfo> filterConditions, ExFlag flag) {
        Intent i = new Intent(context, ListFilterActivity.class);
        i.putExtra(KEY_SRC, src);
        i.putExtra(KEY_DEFAULT_FILTER, defaultFilter);
        i.putExtra(KEY_FILTER, selectedFilter);
        i.putExtra(KEY_FILTER_CONDITION, filterConditions);
        i.putExtra(KEY_FLAG, flag);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_filter_activity_layout);
        initData(savedInstanceState);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_DEFAULT_FILTER, mDefaultFilter);
        outState.putSerializable(KEY_FILTER, mSelectedFilter);
        outState.putSerializable(KEY_FILTER_CONDITION, mFilterConditionList);
        outState.putInt(KEY_SRC, mSrc);
        outState.putSerializable(KEY_FLAG, mFlag);
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mFlag = (ExFlag) getIntent().getSerializableExtra(KEY_FLAG);
            mDefaultFilter = (FilterMainInfo) getIntent().getSerializableExtra(KEY_DEFAULT_FILTER);
            mSelectedFilter = (FilterMainInfo) getIntent().getSerializableExtra(KEY_FILTER);
            mSrc = getIntent().getIntExtra(KEY_SRC, 0);
            // Unchecked cast; the extra holds the ArrayList that getIntentWithFlag put in.
            mFilterConditionList = (ArrayList<FilterConditionInfo>) getIntent().getSerializableExtra(KEY_FILTER_CONDITION);
        } else {
            mFlag = (ExFlag) savedInstanceState.getSerializable(KEY_FLAG);
            mDefaultFilter = (FilterMainInfo) savedInstanceState.getSerializable(KEY_DEFAULT_FILTER);
            mSelectedFilter = (FilterMainInfo) savedInstanceState.getSerializable(KEY_FILTER);
            mSrc = savedInstanceState.getInt(KEY_SRC);
            mFilterConditionList = (ArrayList<FilterConditionInfo>) savedInstanceState.getSerializable(KEY_FILTER_CONDITION);
        }
        // The scene row needs both scenes: the default is what Reset goes back to, and the
        // selected scene's name is shown in the row.
        if (mDefaultFilter == null || mSelectedFilter == null) {
            mHasFilterScene = false;
        } else {
            mFilterSceneRelatedList = mSelectedFilter.FilterDetails;
            mHasFilterScene = true;
        }
        // Runs after the check above, so it can only turn the scene row off, never on.
        doSpecial();
    }

    private void initView() {
        initTitleEx();
        mContainer = (FilterLayout) findViewById(R.id.scroll_view);
        // The controller renders the model views into the scrolling container.
        mController = new ModelViewsController(this, mContainer);
        mModelViewList = new ArrayList<ModelView>();
        getFilterList();
    }

    private void getFilterList() {
        // Cleared first so that a reload does not duplicate rows; the scene row is added at index
        // 0, which getAllFilterConditions relies on.
        mModelViewList.clear();
        if (mHasFilterScene) {
            mFilterSceneModel = createClickModel("筛选场景", mSelectedFilter.FilterName, "请选择", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivityForResult(FilterSceneActivity.getIntent(mContext, mSrc, mSelectedFilter), GO_TO_FILTER_SCENE);
                }
            });
            mModelViewList.add(mFilterSceneModel);
        }
        CustomFilterType type = CustomFilterType.getFilterType(mSrc);
        // When no filter type matches the source id, no request is made and no rows reach the
        // container.
        if (type != null) {
            showLoading();
            FilterService.getFilterItemsByTableName(type, new WebApiExecutionCallback<GetFilterItemsByTableNameResult>() {

                @Override
                public void completed(Date expirationTime, GetFilterItemsByTableNameResult result) {
                    onFilterItemsLoaded(expirationTime, result);
                }

                public void onFilterItemsLoaded(Date expirationTime, GetFilterItemsByTableNameResult result) {
                    if (result != null && result.filterItems != null) {
                        mAllFilterItemList = result.filterItems;
                        // true prefills the new rows from mFilterConditionList.
                        filterConditions(mAllFilterItemList, true);
                        mController.addModelViews(mModelViewList, true, false);
                        dismissLoading();
                    }
                }

                // Supplies the generic response type, which Jackson needs because erasure hides it
                // at runtime.
                public TypeReference<WebApiResponse<GetFilterItemsByTableNameResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetFilterItemsByTableNameResult>>() {
                    };
                }

                public Class<GetFilterItemsByTableNameResult> getTypeReferenceFHE() {
                    return GetFilterItemsByTableNameResult.class;
                }

                @Override
                public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                    super.failed(failureType, httpStatusCode, errorMessage);
                    ToastUtils.show(errorMessage);
                    // After a failure only the scene row, if any, is shown, so the user can still
                    // change the scene.
                    mController.addModelViews(mModelViewList, false, true);
                    dismissLoading();
                }
            });

        }
    }

    // Product filters opened with noFilterScene never show the filter scene entry
    private void doSpecial() {
        if (mSrc == CustomFilterType.PRODUCT.id() && mFlag == ExFlag.noFilterScene) {
            mHasFilterScene = false;
        }
    }

    /**
     * filter chooses whether rows are prefilled from mFilterConditionList (true) or built empty
     * (false, after Reset).
     */
    final void filterConditions(List<FilterItemInfo> items, boolean filter) {
        for (int i = 0; i < items.size(); i++) {
            FilterItemInfo info = items.get(i);
            if (isFilterSceneRelated(info))
                continue;
            // For this one caption the field type is forced to 1 before the row is built, so it
            // skips the type-8 reference branch below.
            if (info.fieldCaption.equals("负责人所在部门")) {
                info.fieldType = 1;
            }
            final ModelView modelView = FilterUtils.createModelView(mContext, info, filter ? mFilterConditionList : null, ListFilterActivity.class);
            mModelViewList.add(modelView);
            // Type-8 fields are references: referRule Employee opens the employee picker and
            // Circle opens the department picker, and any other rule gets no click handler here.
            // Both branches cast the row to ClickModel.
            if (info.fieldType == 8) {
                if (info.referRule.equals("Employee")) {
                    modelView.getView().setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The row is remembered before the picker opens, because the result
                            // arrives later in onActivityResult with no reference to the row.
                            mCurrClickModel = (ClickModel) modelView;
                            Shell.selectEmployee(ListFilterActivity.this, GO_TO_SELECT_EMP,
                                    "选择员工", false, false, true, 1, null, null, null, null, false);
                        }
                    });
                } else if (info.referRule.equals("Circle")) {
                    modelView.getView().setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mCurrClickModel = (ClickModel) modelView;
                            SelectInDepLevelConfig config = new SelectInDepLevelConfig.Builder()
                                    .setFrom(3)
                                    .setSingleChoose(true)
                                    .setTitle("选择部门")
                                    .setShowAllDeps(true)
                                    .build();
                            Shell.selectDepartment(ListFilterActivity.this, GO_TO_SELECT_DEP, config);
                        }
                    });
                }
            } else if (info.fieldType == 10 || info.fieldType == 4) {
                DateIntervalModel dateIntervalModel = (DateIntervalModel) modelView;
                dateIntervalModel.setScrollCallback(this);
            }
        }
    }

    @Override
    public void smoothScrollBy(int distanceX, int distanceY) {
        if (mContainer != null) {
            mContainer.scrollBy(0, distanceX);
        }
    }

    private boolean isFilterSceneRelated(FilterItemInfo info) {
        boolean related = false;
        // With no scene details, every field is shown.
        if (mFilterSceneRelatedList == null || mFilterSceneRelatedList != null && mFilterSceneRelatedList.size() == 0) {
            return related;
        }
        for (int i = 0; i < mFilterSceneRelatedList.size(); i++) {
            // Matched by fieldName; the first match ends the scan.
            if (mFilterSceneRelatedList.get(i).fieldName.equals(info.fieldName)) {
                related = true;
                break;
            }
        }
        return related;
    }

    private ClickModel createClickModel(String caption, String value, String hint, OnClickListener listener) {
        ClickModel clickModel = new ClickModel(mContext);
        clickModel.setCaption(caption);
        clickModel.setValue(value);
        clickModel.setHint(hint);
        // The listener goes on the inner click view, not on the row's root view.
        clickModel.getClickView().setOnClickListener(listener);
        return clickModel;
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("筛选");
        mCommonTitleView.addLeftAction("重置", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset goes back to the default scene. The related-field list is replaced only
                // when the default has details; otherwise the previous scene's hidden fields stay
                // hidden.
                mSelectedFilter = mDefaultFilter;
                if (mDefaultFilter != null && mDefaultFilter.FilterDetails != null) {
                    mFilterSceneRelatedList = mDefaultFilter.FilterDetails;
                }
                // Rows are rebuilt, so any remembered picker row would be stale.
                mCurrClickModel = null;
                refreshView(false);
            }
        });
        mCommonTitleView.addRightAction("完成", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Conditions are read from the rows on screen at the moment Done is pressed. With
                // no scene row, the returned scene is whatever was passed in, possibly null.
                mFilterConditionList = getAllFilterConditions();
                Intent i = new Intent();
                i.putExtra(KEY_FILTER, mSelectedFilter);
                i.putExtra(KEY_FILTER_CONDITION, mFilterConditionList);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    // With a filter scene the first model view is the scene entry and holds no condition
    final ArrayList<FilterConditionInfo> getAllFilterConditions() {
        ArrayList<FilterConditionInfo> filterConditions = new ArrayList<FilterConditionInfo>();
        if (mHasFilterScene) {
            // subList(1, size) skips the scene row, so rows [scene, A, B] yield the conditions of
            // A and B. An empty list returns no conditions.
            if (mModelViewList.size() < 1)
                return filterConditions;
            // The cast assumes FilterUtils returns an ArrayList.
            filterConditions = (ArrayList<FilterConditionInfo>) FilterUtils.getFilterConditions(mModelViewList.subList(1,
                    mModelViewList.size()));
        } else {
            if (mModelViewList.size() < 0)
                return filterConditions;
            filterConditions = (ArrayList<FilterConditionInfo>) FilterUtils.getFilterConditions(mModelViewList);
        }
        return filterConditions;
    }

    final void refreshView(boolean add) {
        // Old views are removed before the rebuild so that rows do not pile up in the container.
        mController.getContainer().removeAllViews();
        if (mAllFilterItemList == null) {
            // Without a cached field list the form is reloaded from the server.
            getFilterList();
        } else {
            mModelViewList.clear();
            if (mHasFilterScene) {
                mFilterSceneModel = createClickModel("筛选场景", mSelectedFilter.FilterName, "请选择", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivityForResult(FilterSceneActivity.getIntent(mContext, mSrc, mSelectedFilter), GO_TO_FILTER_SCENE);
                    }
                });
                mModelViewList.add(mFilterSceneModel);
            }
            // After a scene change add is true, so rows are prefilled from the conditions captured
            // just before the rebuild.
            filterConditions(mAllFilterItemList, add);
            mController.addModelViews(mModelViewList, true, false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == GO_TO_FILTER_SCENE) {
                // Read with this activity's KEY_FILTER, which matches the key FilterSceneActivity
                // uses to return the scene.
                mSelectedFilter = (FilterMainInfo) data.getSerializableExtra(KEY_FILTER);
                mFilterSceneRelatedList = mSelectedFilter.FilterDetails;
                // Captures the current row values before the rebuild, so user input survives while
                // the new scene's fields are hidden.
                mFilterConditionList = getAllFilterConditions();
                refreshView(true);
            } else if (requestCode == GO_TO_SELECT_EMP) {
                // The employee picker returns its choice through Shell, not through data, and only
                // the first employee's name is written into the row.
                List<User> employees = Shell.getSelectedEmployees();
                if (employees != null && employees.size() > 0) {
                    if (mCurrClickModel != null) {
                        mCurrClickModel.setValue(employees.get(0).getName());
                    }
                }
            } else if (requestCode == GO_TO_SELECT_DEP) {
                // Like the employee picker, only the first department's name is used.
                List<Organization> departments = Shell.getSelectedDepartments();
                if (departments != null && departments.size() > 0) {
                    if (mCurrClickModel != null) {
                        mCurrClickModel.setValue(departments.get(0).getName());
                    }
                }
            }
        }
    }

    /**
     * noFilterScene takes effect only for the PRODUCT source; every other source ignores it.
     */
    public enum ExFlag {
        autoFilterScene,
        noFilterScene
    }
}
