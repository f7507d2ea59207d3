/*
 * Shows a list of records for one object type described by an ObjectDescribe, with a title search
 * box, sort and filter buttons on an action bar, and top actions taken from the server layout.
 * onCreate runs initData, which reads the describe from the intent or saved state and creates the
 * presenter; it then builds the title, bar and MetaDataListFrag before calling mPresenter.start().
 * Sort and filter choices live in this activity's fields and are pushed into the fragment through
 * setOrderInfo, applyFilterScene and applyQuery. The fragment reports loads back through
 * onRefreshed, and the presenter supplies scenes through updateFilterScene. Bus events about
 * added, deleted, updated, invalidated or reassigned records schedule a list refresh for the next
 * resume.
 */
package com.mibetra.fs.metadata.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.JsonHelper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.AddSmartFormAction;
import com.mibetra.fs.metadata.actions.IAddSmartFormContext;
import com.mibetra.fs.metadata.actions.MetaChangeOwnerAction;
import com.mibetra.fs.metadata.actions.MetaDataAddAction;
import com.mibetra.fs.metadata.actions.MetaDataAddContext;
import com.mibetra.fs.metadata.actions.OperationItem;
import com.mibetra.fs.metadata.beans.ButtonOption;
import com.mibetra.fs.metadata.beans.FilterScene;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.dataconverter.converter.AreaDataConvertRunner;
import com.mibetra.fs.metadata.events.MetaDataAddEvent;
import com.mibetra.fs.metadata.events.MetaDataDelEvent;
import com.mibetra.fs.metadata.events.MetaDataInvalidEvent;
import com.mibetra.fs.metadata.events.MetaDataUpdateEvent;
import com.mibetra.fs.metadata.list.contract.MetaDataListContract;
import com.mibetra.fs.metadata.list.filter.CustomFilterView;
import com.mibetra.fs.metadata.list.filter.FSFilterPopWindow;
import com.mibetra.fs.metadata.list.filter.bean.FilterModelResult;
import com.mibetra.fs.metadata.list.filter.custom_select.CustomSelectActivity;
import com.mibetra.fs.metadata.list.presenter.MetaDataListPresenter;
import com.mibetra.fs.metadata.list.sort.SortAdapter;
import com.mibetra.fs.metadata.list.sort.SortType;
import com.mibetra.fs.metadata.list.webmenu.MetaWMController;
import com.mibetra.fs.metadata.tick.MetaDataBizOpID;
import com.mibetra.fs.metadata.tick.MetaDataBizTick;
import com.mibetra.fs.metadata.tick.MetaDataSubModule;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ActivityCallBackSender;
import com.sybefen.cmviews.FSListPopWindow;
import com.sybefen.fscommon_res.view.HorizontalListActionBar;
import com.sybefen.plugin.crm.filter.filterviews.base.IconButton;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.webmenu.WebMenuProvider2;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 对象列表.
 */
public class MetaDataListAct extends BaseActivity implements IAddSmartFormContext, MetaDataAddContext, MetaDataListFrag.OnRefreshListener, MetaDataListContract.View {
    /**
     * Key for the serialized ObjectDescribe, shared by getIntent, initData and
     * onSaveInstanceState.
     */
    public static final String OBJECT_DESCRIBE = "object_describe";
    /**
     * Passed to postOnResume by every event subscriber; doOnResume reacts to this index by
     * restarting the list refresh.
     */
    private static final int REFRESH_TAG = 1;

    /**
     * Idle color of the sort and filter title buttons; COLOR_CLICK marks a button while its popup
     * is open.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#8A8F99");
    private static final int COLOR_CLICK = Color.parseColor("#f59425");
    private static final int COLOR_UNABLE = Color.parseColor("#D0D2D6");

    protected MetaDataListFrag mListFrag;
    protected ObjectDescribe mObjectDescribe;
    protected HorizontalListActionBar mActionBar;
    protected FilterScene mCurrentFilterScene;
    /**
     * Filter conditions keyed by field api name, since filterBizTick looks the keys up in the
     * describe's field map; null means no conditions are applied.
     */
    protected Map<String, FilterModelResult> mFilterConditionMap;
    /**
     * Built on the first showFilterPopWindow call and reused afterwards, so its listeners are
     * attached only once.
     */
    protected FSFilterPopWindow mFilterPopWindow;
    protected SortAdapter sortAdapter;
    protected FSListPopWindow sortPopWindow;
    protected LinearLayout mTitleMiddleLayout;
    /**
     * Scenes received from the presenter through updateFilterScene and handed to the filter view
     * on each bind.
     */
    protected List<FilterScene> mFilterScenes;
    /**
     * Sort labels from SortType; positions in sortAdapter index straight into this list.
     */
    protected List<String> sortCondition;
    /**
     * Static, so the picked fields outlive this activity instance; getSelectedFieldList only hands
     * them out while selectedFieldApiName matches the object shown.
     */
    public static List<Field> selectedFieldList;
    // Api name of the object type that selectedFieldList was picked for.
    private static String selectedFieldApiName;
    /**
     * Extra key under which CustomSelectActivity returns the picked field list.
     */
    protected static final String SELECTED_ITEM_LISTS = "dataLists";
    /**
     * onActivityResult tests only the result code against CUSTOM_SELECT_RESULT_CODE, not this
     * request code.
     */
    protected static final int CUSTOM_SELECT_REQUEST_CODE = 110;
    protected static final int CUSTOM_SELECT_RESULT_CODE = 110;
    /**
     * Assigned in initData by createPresenter, not through setPresenter.
     */
    protected MetaDataListContract.Presenter mPresenter;
    protected WebMenuProvider2 mWebMenuProvider2;
    /**
     * Target for both the more-menu provider and executeAction, which calls these methods by name
     * through reflection, so a menu action string must match a public no-argument method name
     * here.
     */
    protected MetaWMController mOpsController = new MetaWMController() {
        @Override
        public void onManualAdd() {
            // Adding needs the describe for the target api name, so nothing happens without it.
            if (mObjectDescribe == null)
                return;
            MetaDataBizTick.tickList(MetaDataBizOpID.Add, getTargetApiName());
            MetaDataAddAction action = new MetaDataAddAction(MetaDataListAct.this, true);
            action.execute(MetaDataListAct.this);
        }

        @Override
        public void onSMFAdd() {
            MetaDataBizTick.tickList(MetaDataBizOpID.SmartForm, getTargetApiName());
            AddSmartFormAction action = new AddSmartFormAction(MetaDataListAct.this);
            action.execute(MetaDataListAct.this);
        }
    };

    /**
     * The describe travels as a Serializable extra, matching the getSerializableExtra read in
     * initData.
     */
    public static Intent getIntent(Context context, ObjectDescribe objectDescribe) {
        Intent intent = new Intent(context, MetaDataListAct.class);
        intent.putExtra(OBJECT_DESCRIBE, objectDescribe);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metadata_list);
        initData(savedInstanceState);
        // initView and the presenter both dereference mObjectDescribe, so a missing describe ends
        // the activity before they run.
        if (mObjectDescribe == null) {
            ToastUtils.show("对象为空");
            finish();
            return;
        }
        initView();
        // Started only after the views and fragment exist, so presenter callbacks find them in
        // place.
        mPresenter.start();
    }

    protected void initView() {
        initTitle();
        initBar();
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment itself; reusing it avoids
        // adding a second list into the container.
        mListFrag = (MetaDataListFrag) fm.findFragmentById(R.id.container);
        if (mListFrag == null) {
            mListFrag = MetaDataListFrag.newInstance(mObjectDescribe.getApiName(), false);
            fm.beginTransaction().add(R.id.container, mListFrag).commitAllowingStateLoss();
        }
        // Reset returns the screen to its initial state: no multi-select, no scene, no conditions,
        // default sort position, an idle filter button and an unfiltered query; the popup's
        // selection is cleared only if the popup was ever built.
        mListFrag.setResetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListFrag.setMultiSelect(false);
                mCurrentFilterScene = null;
                mFilterConditionMap = null;
                sortAdapter.setSelectedPosition(SortType.getDefaultPos());
                updateFilterBtn(false, false);
                mListFrag.applyQuery(null, null, null);
                if (mFilterPopWindow != null)
                    mFilterPopWindow.getFilterView().resetSelectedIndex();
            }
        });
        mListFrag.setRefreshListener(this);
    }

    protected void initBar() {
        // The sort button is added before the filter button, which makes the filter button item 1
        // of the bar; updateFilterBtn relies on that index.
        mActionBar = (HorizontalListActionBar) findViewById(R.id.actionBar);
        addSortAction();
        addFilterAction();
    }

    protected void addFilterAction() {
        mActionBar.addTitleButton("筛选", COLOR_NORMAL, R.drawable.filter_none, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopWindow();
            }
        });
    }

    protected void updateFilterBtn(boolean isClick, boolean hasFilter) {
        // For example isClick true and hasFilter false gives the orange text with the filter_none
        // icon.
        mActionBar.styleItemAt(1, isClick ? COLOR_CLICK : COLOR_NORMAL, hasFilter ? R.drawable.filter_has : R.drawable.filter_none);
    }

    protected void showFilterPopWindow() {
        // Shown as active while open; the dismiss listener recomputes the icon from whether the
        // filter view reports a change.
        updateFilterBtn(true, true);
        if (mFilterPopWindow == null) {
            mFilterPopWindow = new FSFilterPopWindow(this);
            mFilterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateFilterBtn(false, mFilterPopWindow.getFilterView().isFilterChanged());
                }
            });
            mFilterPopWindow.getFilterView().addOnButtonClickListener(new CustomFilterView.OnButtonClickListener() {
                @Override
                public void onFilterChanged(FilterScene scene, Map<String, FilterModelResult> result) {
                    // Stores the choice before dismissing, so the dismiss listener and the
                    // fragment both see the new state; multi-select is enabled only while a filter
                    // change is in effect.
                    mCurrentFilterScene = scene;
                    mFilterConditionMap = result;
                    dismissFilterPopWindow();
                    mListFrag.setMultiSelect(mFilterPopWindow.getFilterView().isFilterChanged());
                    mListFrag.applyFilterScene(mCurrentFilterScene, mFilterConditionMap == null ? null :
                            new ArrayList<FilterModelResult>(mFilterConditionMap.values()));
                    filterBizTick(scene, result, mObjectDescribe);
                }

                @Override
                public void onItemSelected(int position) {

                }
            });
            mFilterPopWindow.getFilterView().setEditFilterCallback(new CustomFilterView.EditFilterCallback() {
                @Override
                public void onCustomClick() {
                    // Opens the field picker with the current selection; the result comes back
                    // through onActivityResult.
                    Intent intent = CustomSelectActivity.getIntent(MetaDataListAct.this, mObjectDescribe, getSelectedFieldList());
                    startActivityForResult(intent, CUSTOM_SELECT_REQUEST_CODE);
                }
            });
        }
        // Rebound on every show so the popup reflects the latest scenes, conditions and picked
        // fields.
        mFilterPopWindow.getFilterView().bind(mObjectDescribe, mFilterConditionMap, mCurrentFilterScene, mFilterScenes, getSelectedFieldList());
        MetaDataUtils.showPopupBelowView(mFilterPopWindow, mActionBar);
    }

    /**
     * If fields were picked while showing type "A" and this screen shows type "B", the api names
     * differ and null is returned.
     */
    private List<Field> getSelectedFieldList() {
        return TextUtils.equals(selectedFieldApiName, getTargetApiName()) ? selectedFieldList : null;
    }

    /**
     * Builds a map from field label to that field's filterInfos, serializes it to JSON and sends
     * it with the scene label in a Filter tick; scene must be non-null because its label is read.
     */
    protected void filterBizTick(FilterScene scene, Map<String, FilterModelResult> result, ObjectDescribe objectDescribe) {
        Map<String, Object> tempMap = new HashMap<>();
        if (null != objectDescribe) {
            Map<String, Field> fieldMap = objectDescribe.getFields();
            if (null != result && !result.isEmpty()) {
                Iterator<String> it = result.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    tempMap.put(fieldMap.get(key).getLabel(), result.get(key).filterInfos);
                }
            }
        }
        // Stays empty if JSON serialization throws, so the tick is still sent.
        String fields = "";
        try {
            fields = JsonHelper.toJsonString(tempMap);
        } catch (IOException e) {
            // do nothing
        }
        MetaDataBizTick.createEvent(MetaDataSubModule.List, MetaDataBizOpID.Filter, getTargetApiName())
                .addEventData("FilterScene", scene.label).addEventData("Fields", fields).tick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CUSTOM_SELECT_RESULT_CODE) {
            // Tags the picked list with the current api name so screens for other object types
            // ignore it.
            selectedFieldList = (List<Field>) data.getSerializableExtra(SELECTED_ITEM_LISTS);
            selectedFieldApiName = getTargetApiName();
            //刷新
            if (mFilterPopWindow != null)
                mFilterPopWindow.getFilterView().bind(mObjectDescribe, mFilterConditionMap, mCurrentFilterScene, mFilterScenes, getSelectedFieldList());
        }
    }

    protected void dismissFilterPopWindow() {
        if (null != mFilterPopWindow)
            mFilterPopWindow.dismiss();
    }

    protected void addSortAction() {
        // Labels and adapter are created together so adapter positions and sortCondition indexes
        // match.
        sortCondition = SortType.getSortStrings();
        sortAdapter = new SortAdapter(this, sortCondition);
        mActionBar.addTitleButton("排序", COLOR_NORMAL, R.drawable.sort_uncheck, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The dismiss listener captures v from the first click, which is this same sort
                // button on every later click.
                mActionBar.styleButton(v, COLOR_CLICK, R.drawable.sort_check);
                if (sortPopWindow == null) {
                    sortPopWindow = new FSListPopWindow(MetaDataListAct.this, sortAdapter);
                    ListView listView = sortPopWindow.getListView();
                    listView.setDivider(null);
                    listView.setBackgroundColor(0);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            onSortClick(position);
                        }
                    });
                    sortPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mActionBar.styleButton(v, COLOR_NORMAL, R.drawable.sort_uncheck);
                        }
                    });
                }
                MetaDataUtils.showPopupBelowView(sortPopWindow, mActionBar);
                // Set after showing so the popup takes focus and can be dismissed by touches
                // outside it.
                sortPopWindow.setFocusable(true);
            }
        });
    }

    /**
     * position indexes both the adapter and sortCondition; SortType.getOrder turns the chosen
     * label into the order given to the fragment, and the label is also sent in the Sort tick.
     */
    protected void onSortClick(int position) {
        sortAdapter.setSelectedPosition(position);
        sortPopWindow.dismiss();
        mListFrag.setOrderInfo(SortType.getOrder(sortCondition.get(position)));
        MetaDataBizTick.createEvent(MetaDataSubModule.List, MetaDataBizOpID.Sort, getTargetApiName())
                .addEventData("value", sortCondition.get(position)).tick();
    }

    /**
     * The middle layout holds the search button at child 0; updateTopActions may add an Add button
     * at child 1.
     */
    public void initTitle() {
        initTitleCommon();
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitleMiddleLayout = new LinearLayout(mContext);
        mTitleMiddleLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTitleMiddleLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTitleMiddleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        IconButton searchView = (IconButton) LayoutInflater.from(this).inflate(R.layout.actionbar_title_search, mTitleMiddleLayout, false);
        searchView.setText(getSearchHint());
        // Weight 1 lets the search box take the width left over by any action view added beside
        // it.
        searchView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FSScreen.dip2px(28.0f), 1.0f));
        searchView.setIconPadding(FSScreen.dip2px(6.0f));
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MetaDataBizTick.tickList(MetaDataBizOpID.Search, getTargetApiName());
                onTitleBarSearchClick();
            }
        });
        mTitleMiddleLayout.addView(searchView);
        mCommonTitleView.setMiddleView(mTitleMiddleLayout);

    }

    /**
     * With a null display name the hint is just "搜索", never ending in "null".
     */
    protected String getSearchHint() {
        return "搜索" + (mObjectDescribe.getDisplayName() == null ? "" : mObjectDescribe.getDisplayName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current describe, which onRefreshed may have replaced, so initData can restore
        // it on recreation.
        outState.putSerializable(OBJECT_DESCRIBE, mObjectDescribe);
    }

    /**
     * A fresh launch reads the intent and resets the ActivityCallBackSender singleton; a
     * recreation reads the saved bundle instead. On a null describe it finishes and returns before
     * creating a presenter.
     */
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (savedInstanceState == null) {
            mObjectDescribe = (ObjectDescribe) intent.getSerializableExtra(OBJECT_DESCRIBE);
            ActivityCallBackSender.getInstance().reset();
        } else {
            mObjectDescribe = (ObjectDescribe) savedInstanceState.getSerializable(OBJECT_DESCRIBE);
        }
        if (mObjectDescribe == null) {
            ToastUtils.show("终端提示：对象描述不能为空！");
            finish();
            return;
        }
        mPresenter = createPresenter();
    }

    /**
     * Ignored; the presenter comes from createPresenter during initData.
     */
    @Override
    public void setPresenter(MetaDataListContract.Presenter presenter) {

    }

    /**
     * Overridable factory; it reads the api name, so it relies on initData having checked the
     * describe for null.
     */
    protected MetaDataListContract.Presenter createPresenter() {
        return new MetaDataListPresenter(this, mObjectDescribe.getApiName(), this);
    }

    public HorizontalListActionBar getListActionBar() {
        return mActionBar;
    }

    public FSListPopWindow getSortPopWindow() {
        return sortPopWindow;
    }

    /**
     * Called by the fragment through OnRefreshListener; re-applies the stored scene and a fresh
     * copy of the condition list.
     */
    @Override
    public void refresh() {
        mListFrag.applyFilterScene(mCurrentFilterScene, mFilterConditionMap == null ? null :
                new ArrayList<FilterModelResult>(mFilterConditionMap.values()));
    }

    /**
     * Copies the incoming list, treating null as empty. With scenes [A, B] where B is the default,
     * B becomes current; with no default and no current scene yet, A becomes current; with an
     * empty list the current scene is left as it was.
     */
    @Override
    public void updateFilterScene(List<FilterScene> filterScenes) {
        mFilterScenes = new ArrayList<>();
        if (filterScenes != null)
            mFilterScenes.addAll(filterScenes);
        if (!mFilterScenes.isEmpty()) {
            //find the is_default scene first
            for (FilterScene scene : mFilterScenes) {
                if (null != scene && scene.is_default) {
                    mCurrentFilterScene = scene;
                    break;
                }
            }
            //no is_default scene, fall back to the first one
            if (mCurrentFilterScene == null)
                mCurrentFilterScene = mFilterScenes.get(0);
        }
    }

    /**
     * Adopts the describe returned with the data, so later ticks, hints and saves use it; a null
     * layout leaves the top actions unchanged.
     */
    @Override
    public void onRefreshed(List<ObjectData> dataList, ObjectDescribe describe, Layout layout) {
        this.mObjectDescribe = describe;
        if (layout != null)
            updateTopActions(layout.getButtonMetadatas());
    }

    /**
     * Clears the right actions and any Add view at middle child 1 first, so repeated refreshes do
     * not stack buttons. One option becomes a single icon; with several, the first "Add" option
     * moves beside the search box and the rest go into a menu behind the more icon. For [Add,
     * Edit, Export], Add sits in the middle and the menu holds Edit and Export.
     */
    protected void updateTopActions(List<ButtonOption> options) {
        mCommonTitleView.removeAllRightActions();
        if (mTitleMiddleLayout.getChildCount() > 1)
            mTitleMiddleLayout.removeViewAt(1);
        final List<OperationItem> listTopOpts = OperationItem.getListTopOpts(options);
        if (listTopOpts.isEmpty())
            return;
        if (listTopOpts.size() == 1) {
            final OperationItem item = listTopOpts.get(0);
            mCommonTitleView.addRightAction(item.getResId(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list here has exactly one entry, so this is the same item shown by the
                    // icon.
                    executeAction(listTopOpts.get(0));
                }
            });
        } else {
            Iterator<OperationItem> it = listTopOpts.iterator();
            while (it.hasNext()) {
                final OperationItem item = it.next();
                if (TextUtils.equals("Add", item.action)) {
                    View view = mCommonTitleView.createActionView(item.getResId(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            executeAction(item);
                        }
                    });

                    mTitleMiddleLayout.addView(view);
                    // Removed so the Add option is not repeated in the more menu.
                    it.remove();
                    break;
                }
            }
            // Menu picks are routed to mOpsController, the same target executeAction uses.
            mWebMenuProvider2 = new WebMenuProvider2(this, MetaWMController.getWebMenuItems(listTopOpts));
            mWebMenuProvider2.setTarget(mOpsController);
            mCommonTitleView.addRightAction(R.drawable.more_icon_horizontal, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreOps();
                }
            });
        }
    }

    protected void showMoreOps() {
        if (mWebMenuProvider2 != null)
            mWebMenuProvider2.show(mCommonTitleView);
    }

    /**
     * Maps the item to a menu item and invokes the public no-argument method on mOpsController
     * named by its action; if getAction() returned "onManualAdd", mOpsController.onManualAdd()
     * would run. An unmapped item, an unknown name or a thrown exception leaves the screen
     * unchanged.
     */
    protected void executeAction(OperationItem item) {
        WebMenuItem2 menuItem = MetaWMController.getWebMenuItem(item);
        if (menuItem != null) {
            try {
                // invoke the controller method named by the menu item's action
                Method method = mOpsController.getClass().getMethod(menuItem.getAction());
                method.setAccessible(true);
                method.invoke(mOpsController);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    protected void onTitleBarSearchClick() {
        // Search runs in its own activity for the same object type.
        startActivity(MetaDataListSearchAct.getIntent(this, mObjectDescribe));
    }

    @Override
    protected void doOnResume(int index) {
        super.doOnResume(index);
        switch (index) {
            case REFRESH_TAG:
                mListFrag.startRefresh();
                break;
        }
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> subs = new ArrayList<>();
        subs.add(new MainSubscriber<MetaDataAddEvent>() {
            @Override
            public void onEventMainThread(MetaDataAddEvent event) {
                postOnResume(REFRESH_TAG);
            }
        });
        subs.add(new MainSubscriber<MetaDataDelEvent>() {
            @Override
            public void onEventMainThread(MetaDataDelEvent event) {
                postOnResume(REFRESH_TAG);
            }
        });
        subs.add(new MainSubscriber<MetaDataUpdateEvent>() {
            @Override
            public void onEventMainThread(MetaDataUpdateEvent event) {
                postOnResume(REFRESH_TAG);
            }
        });
        subs.add(new MainSubscriber<MetaDataAddEvent>() {
            @Override
            public void onEventMainThread(MetaDataAddEvent event) {
                postOnResume(REFRESH_TAG);
            }
        });
        subs.add(new MainSubscriber<MetaDataInvalidEvent>() {
            @Override
            public void onEventMainThread(MetaDataInvalidEvent event) {
                postOnResume(REFRESH_TAG);
            }
        });
        // Subscribes to the change-owner action type itself as the event class.
        subs.add(new MainSubscriber<MetaChangeOwnerAction>() {
            @Override
            public void onEventMainThread(MetaChangeOwnerAction event) {
                postOnResume(REFRESH_TAG);
            }
        });
        return subs;
    }

    @Override
    protected void onDestroy() {
        // Releases filter view resources only if the popup was ever built.
        if (mFilterPopWindow != null) {
            mFilterPopWindow.getFilterView().release();
        }
        // Drops pending area conversion tasks tied to this activity before it goes away.
        AreaDataConvertRunner.getInstance().removeTasksForContext(this);

        super.onDestroy();
    }

    /**
     * Null-safe for code that runs before or without a describe; used for ticks and for tagging
     * the picked field list.
     */
    @Override
    public String getTargetApiName() {
        return mObjectDescribe == null ? null : mObjectDescribe.getApiName();
    }

    /**
     * Smart-form context: the source api name equals the list's object, while the target api name
     * and record id stay null.
     */
    @Override
    public String getApiNameSMF() {
        return mObjectDescribe == null ? null : mObjectDescribe.getApiName();
    }

    @Override
    public String getTargetApiNameSMF() {
        return null;
    }

    @Override
    public String getTargetObjectDataIDSMF() {
        return null;
    }
}
