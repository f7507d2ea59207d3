/*
 * Object picker screen: it shows a list fragment for the configured api name, with a multi-pick
 * bottom bar, a search screen, an add action and a filter popup of scenes and custom conditions.
 * onCreate runs initData (config, picker, presenter), then initView, then starts the presenter.
 * The view callbacks updateFilterScene, refresh and onRefresh store scenes, push filters to the
 * list fragment and rebuild title actions. The current scene and condition map are shared state,
 * written by scene loading, the popup and the reset button. Confirming returns the object describe
 * and picker counter.
 */
package com.mibetra.fs.metadata.list.select_obj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.MetaDataBackFillAddAction;
import com.mibetra.fs.metadata.actions.MetaDataBackFillContext;
import com.mibetra.fs.metadata.beans.FilterScene;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.list.filter.CustomFilterView;
import com.mibetra.fs.metadata.list.filter.FSFilterPopWindow;
import com.mibetra.fs.metadata.list.filter.bean.FilterModelResult;
import com.mibetra.fs.metadata.list.filter.custom_select.CustomSelectActivity;
import com.mibetra.fs.metadata.list.select_obj.contract.MetaDataSelectObjContract;
import com.mibetra.fs.metadata.list.select_obj.picker.MultiObjectPicker;
import com.mibetra.fs.metadata.list.select_obj.picker.PickMode;
import com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig;
import com.mibetra.fs.metadata.list.select_obj.presenter.MetaDataSelectObjPresenter;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.navigator.INavigator;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetaDataSelectObjAct extends BaseActivity
        implements MetaDataBackFillContext, IBarConfirm, MetaDataSelectObjContract.View {

    /**
     * Request code used when the popup opens the custom filter field picker.
     */
    private static final int CUSTOM_SELECT_REQUEST_CODE = 110;
    private static final int CUSTOM_SELECT_RESULT_CODE = 110;
    /**
     * Request code for the search screen; an OK result from it confirms this screen too.
     */
    private static final int REQUEST_SEARCH = 17;
    /**
     * Key for the pick config in both the launching intent and saved state.
     */
    public static final String SEARCH_QUERY_CONFIG = "select_config";
    /**
     * Result extra carrying the object describe last delivered to onRefresh.
     */
    public static final String OBJECT_DESCRIBE = "objectDescribe";
    private PickObjConfig mConfig;
    private MultiObjectPicker mPicker;
    private INavigator mNavigator;
    private ObjectDescribe mObjectDescribe;
    private Layout mLayout;
    private MetaDataSelectObjFrag mObjListFragment;
    private MetaDataSelectObjectBarFrag mBarFragment;
    private MetaDataBackFillAddAction mBackFillAddAction;
    private List<FilterScene> mFilterScenes;//过滤场景
    private FilterScene mCurrentFilterScene;//当前的过滤场景
    private Map<String, FilterModelResult> mFilterConditionMap;//客户自定义过滤条件
    private ImageView mFilterButton;//右上角过滤按钮
    private FSFilterPopWindow mFilterPopWindow;//过滤器
    /**
     * Static, so one list is shared by every instance and outlives each activity; this class only
     * reads it, passing it to the filter view and the custom select screen.
     */
    public static List<Field> selectedFieldList;

    private MetaDataSelectObjContract.Presenter mPresenter;

    public static Intent getIntent(Context context, PickObjConfig config) {
        Intent intent = new Intent(context, MetaDataSelectObjAct.class);
        intent.putExtra(SEARCH_QUERY_CONFIG, config);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_meta_select_object);
        initData(savedInstanceState);
        initView();
        // The presenter starts only after initView, so its callbacks find the list fragment
        // already in place.
        mPresenter.start();
    }

    /**
     * Must run before initView, which reads mConfig and mPicker.
     */
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (savedInstanceState == null) {
            mConfig = (PickObjConfig) intent.getSerializableExtra(SEARCH_QUERY_CONFIG);
        } else {
            mConfig = (PickObjConfig) savedInstanceState.getSerializable(SEARCH_QUERY_CONFIG);
        }
        // A new picker is built from the config on every creation, including a restore from saved
        // state.
        releaseAndInitPicker();
        mNavigator = MetaDataConfig.getOptions().getNavigator();
        // Passes this activity as both context and view; setPresenter may replace the reference
        // later.
        mPresenter = new MetaDataSelectObjPresenter(this, mConfig, this);
    }


    protected void releaseAndInitPicker() {
        mPicker = new MultiObjectPicker();
        mPicker.initPicker(mConfig);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the config is saved; picker and filter state are rebuilt after recreation.
        outState.putSerializable(SEARCH_QUERY_CONFIG, mConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Same as the single-argument overload, for the persistable save path.
        outState.putSerializable(SEARCH_QUERY_CONFIG, mConfig);
    }

    @Override
    public void setPresenter(MetaDataSelectObjContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    protected void initView() {
        initTitleEx();
        TextView view = ((TextView) findViewById(R.id.searchText));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the search screen the picker's counter; its result comes back through
                // onActivityResult with REQUEST_SEARCH.
                startActivityForResult(MetaDataSearchObjAct.getIntent(mContext, mConfig, mPicker.mCounter),
                        REQUEST_SEARCH);
            }
        });
        view.setText("搜索" + mConfig.getTitle());

        mObjListFragment = MetaDataSelectObjFrag.newInstance(mConfig, false, mPicker.mCounter);
        // Reset clears every filter: checkboxes hidden, scene and custom conditions dropped,
        // filter icon set back to normal, list refiltered with nothing and the popup's selection
        // reset. The scene becomes null rather than the default picked by updateFilterScene.
        mObjListFragment.setResetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mObjListFragment.setShowCheckBox(false);
                mCurrentFilterScene = null;
                mFilterConditionMap = null;
                updateFilterBtn(false);
                mObjListFragment.setFilter(null, null);
                if (mFilterPopWindow != null) {
                    mFilterPopWindow.getFilterView().resetSelectedIndex();
                }
            }
        });

        // commitAllowingStateLoss lets the transaction go through even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.select_obj_frag_container,
                mObjListFragment)
                .commitAllowingStateLoss();

        // Only multi-pick mode gets the bottom bar, which shares the picker's counter.
        if (PickMode.MULTI == mConfig.getMode()) {
            mBarFragment = MetaDataSelectObjectBarFrag.newInstance(mConfig.getSelectedObjectName(), mPicker.mCounter);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.select_obj_bottom_fragment, mBarFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // Cancel finishes without setResult, so the caller gets RESULT_CANCELED.
        mCommonTitleView.addLeftTextAction("取消", R.drawable.btn_title_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mCommonTitleView.setTitle(mConfig.getTitle());
    }

    @Override
    public void onClickConfirm(View v) {
        Intent intent = new Intent();
        // mObjectDescribe stays null until onRefresh has delivered one, in which case the extra
        // holds null.
        if (mObjListFragment != null) {
            intent.putExtra(OBJECT_DESCRIBE, mObjectDescribe);
        }
        intent.putExtra("key_counter", mPicker.mCounter);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed search finishes this picker as well, returning this activity's own describe
        // and counter rather than data from the search screen.
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK) {
            onClickConfirm(null);
        }
    }

    /**
     * These three back-fill context methods delegate to the pick config, for use by the add
     * action.
     */
    @Override
    public String getTargetApiName() {
        return mConfig.getApiName();
    }

    @Override
    public BackFillInfos getBackFillInfo() {
        return mConfig.getBackFillInfos();
    }

    @Override
    public ObjectData getBackFillObjectData() {
        return mConfig.getBackFillObjectData();
    }

    @Override
    public void onRefresh(boolean canAdd, List<ObjectData> dataList, ObjectDescribe objectDescribe, Layout layout) {
        // Drops the callback when the UI is not usable, leaving describe, layout and title actions
        // untouched.
        if (!isUiSafety()) {
            return;
        }
        this.mObjectDescribe = objectDescribe;
        if (mObjectDescribe != null) {
            updateTitle(mObjectDescribe.getDisplayName());
        }
        this.mLayout = layout;
        // Right actions are cleared and rebuilt on each refresh, so the add button is present only
        // when the latest call had canAdd true.
        mCommonTitleView.removeAllRightActions();
        if (canAdd) {
            mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAddClick();
                        }
                    });
        }
        // The filter button is created once and re-inserted at index 0 of the title's right layout
        // on every refresh.
        if (mFilterButton == null) {
            mFilterButton = (ImageView) mCommonTitleView.createActionView(R.drawable.meta_bar_icon_filter,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFilterPopWindow();
                        }
                    });
        }
        mCommonTitleView.getRightLayout().addView(mFilterButton, 0);
    }

    private void onAddClick() {
        // Built lazily and reused for later clicks.
        if (mBackFillAddAction == null) {
            mBackFillAddAction = new MetaDataBackFillAddAction(this);
        }
        mBackFillAddAction.execute(this);
    }

    @Override
    public void updateFilterScene(List<FilterScene> filterSceneList) {
        if (!isUiSafety()) {
            return;
        }
        // Copied into a new list, so later changes to the argument do not reach mFilterScenes;
        // null becomes an empty list.
        mFilterScenes = new ArrayList<>();
        if (filterSceneList != null) {
            mFilterScenes.addAll(filterSceneList);
        }
        // Picks the first non-null scene flagged is_default; without one, an already set current
        // scene is kept, else the first scene is used. Example: [A, B(default)] gives B; [A, B]
        // with no current scene gives A. An empty list leaves the current scene as it was.
        if (!mFilterScenes.isEmpty()) {
            for (FilterScene scene : mFilterScenes) {
                if (scene != null && scene.is_default) {
                    mCurrentFilterScene = scene;
                    break;
                }
            }
            if (mCurrentFilterScene == null) {
                mCurrentFilterScene = mFilterScenes.get(0);
            }
        }
    }

    @Override
    public void refresh() {
        // The condition map is turned into a list of its values; with no custom conditions, null
        // is passed.
        mObjListFragment.setFilter(mCurrentFilterScene, mFilterConditionMap == null ? null
                : new ArrayList<>(mFilterConditionMap.values()));

    }

    protected void showFilterPopWindow() {
        // Listeners are attached only when the popup is first created; each show rebinds it to the
        // latest scenes, current scene and field list.
        if (mFilterPopWindow == null) {
            mFilterPopWindow = new FSFilterPopWindow(this);
            mFilterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Sets the filter icon from the filter view's isFilterChanged state.
                    updateFilterBtn(mFilterPopWindow.getFilterView().isFilterChanged());
                }
            });
            mFilterPopWindow.getFilterView().addOnButtonClickListener(new CustomFilterView.OnButtonClickListener() {
                @Override
                public void onItemSelected(int position) {
                }

                @Override
                public void onFilterChanged(FilterScene selectedFilterScene,
                                            Map<String, FilterModelResult> selectedCustomFilter) {
                    // Stores the chosen scene and conditions before applying them, so a later
                    // refresh or reopened popup uses them.
                    mCurrentFilterScene = selectedFilterScene;
                    mFilterConditionMap = selectedCustomFilter;
                    // Dismissing fires the dismiss listener above, which updates the filter icon.
                    dismissFilterPopWindow();
                    mObjListFragment.setShowCheckBox(mFilterPopWindow.getFilterView().isFilterChanged());
                    mObjListFragment.setFilter(mCurrentFilterScene, mFilterConditionMap == null ? null
                            : new ArrayList<>(mFilterConditionMap.values()));
                }
            });
            mFilterPopWindow.getFilterView().setEditFilterCallback(new CustomFilterView.EditFilterCallback() {
                @Override
                public void onCustomClick() {
                    // Opens the custom field picker with the current describe, null until
                    // onRefresh has delivered one.
                    startActivityForResult(CustomSelectActivity.getIntent(MetaDataSelectObjAct.this,
                            mObjectDescribe,
                            selectedFieldList), CUSTOM_SELECT_REQUEST_CODE);
                }
            });
        }
        mFilterPopWindow.getFilterView().bind(null, null, mCurrentFilterScene, mFilterScenes, selectedFieldList);
        MetaDataUtils.showPopupBelowView(mFilterPopWindow, mCommonTitleView);
    }

    protected void dismissFilterPopWindow() {
        // Guarded so a popup never created or already hidden is left alone.
        if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
            mFilterPopWindow.dismiss();
        }
    }

    private void updateFilterBtn(boolean isFiltering) {
        // No-op until onRefresh has created the filter button.
        if (mFilterButton != null) {
            mFilterButton.setImageResource(isFiltering ? R.drawable.meta_bar_icon_filter_finish : R.drawable.meta_bar_icon_filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the filter view only when the popup was created.
        if (mFilterPopWindow != null) {
            mFilterPopWindow.getFilterView().release();
        }
    }
}
