/*
 * Shows one detail record list of a master record in a tab, as a table model view with an optional
 * count board under it. The argument carries the master and detail describes. When no detail list
 * is passed in and the scene is not 2, rows are fetched through MetaDataRepository the first time
 * the tab becomes current, and on any tab reselect until loading succeeds. FetchDataControl tracks
 * that fetch and is saved with the argument and the table and count board states, so a recreated
 * fragment resumes without fetching again. In scene 2 the table is bound only once the master
 * fragment has finished rendering, either at view creation or on MasterFragRenderEndEvent.
 */
package com.mibetra.fs.metadata.modify.master_detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.progress.CircularProgressDrawable;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.DetailObjectDescribe;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.TableComponent;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;
import com.mibetra.fs.metadata.beans.formfields.MasterDetailFormField;
import com.mibetra.fs.metadata.commonviews.ITabReSelectedListener;
import com.mibetra.fs.metadata.commonviews.scroll_behavior.view.AutoHideBottomLayout;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.events.MasterFragRenderEndEvent;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.modify.AbsMetaAddOrEditAct;
import com.mibetra.fs.metadata.modify.count.CountBoardMView;
import com.mibetra.fs.metadata.modify.count.CountUtils;
import com.mibetra.fs.metadata.modify.modelviews.componts.TableComponentMView;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.TableComMViewArg;
import com.mibetra.fs.modelviews.ActivityCallBackSender;
import com.mibetra.fs.modelviews.MultiContext;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.sybefen.cmviews.custom_fragment.TabFragment;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MetaDataModifyDetailFrag extends TabFragment implements ITabReSelectedListener, IModifyDetailFrag {

    /**
     * Created in onCreate from this fragment and handed to the table and count board;
     * onActivityResult routes results through it.
     */
    protected MultiContext multiContext;
    /**
     * Read from the arguments or from saved state. A successful fetch fills objectDataList, so the
     * saved copy carries fetched rows across recreation.
     */
    protected ModifyDetailFragArg fragArg;

    // views & view models
    protected ViewGroup middleLayout;
    protected ProgressBar progressBar;
    protected TextView tipText;
    /**
     * Created in initArgs during onCreate, before any view exists; onCreateView only attaches its
     * view to middleLayout.
     */
    protected TableComponentMView tableView; // model view
    protected View progressLayout;
    protected View contentLayout;
    protected AutoHideBottomLayout bottomLayout;
    /**
     * Created lazily by createCountBoard and reused for the life of this instance, so its state
     * outlives view rebuilds.
     */
    private CountBoardMView countBoardView;
    /**
     * Cached by getCountFields after the first computation.
     */
    protected List<CountFormField> countFields;

    /**
     * Stored under "frag_arg" both in the arguments bundle and in saved state, so every field must
     * stay Serializable.
     */
    public static class ModifyDetailFragArg implements Serializable {

        // -- master data --
        public ObjectDescribe masterDescribe;
        public Layout masterLayout;
        public TableComponent tableComponent;
        public ObjectData masterObjectData;

        // -- detail data --
        public DetailObjectDescribe detailObjectDescribe;
        /**
         * isEditScene treats only 2 specially: in that scene nothing is fetched, and binding waits
         * for the master render.
         */
        public int scene;
        /**
         * Null means the rows were not passed in and must be fetched outside scene 2; a successful
         * fetch replaces it.
         */
        public List<ObjectData> objectDataList;
    }

    /**
     * Puts the argument in the arguments bundle so the framework can rebuild the fragment with it;
     * initArgs reads it back.
     */
    public static MetaDataModifyDetailFrag newInstance(ModifyDetailFragArg fragArg) {
        MetaDataModifyDetailFrag frag = new MetaDataModifyDetailFrag();
        Bundle args = new Bundle();
        args.putSerializable("frag_arg", fragArg);
        frag.setArguments(args);
        return frag;
    }

    /**
     * False when fragArg is null, so callers that pass this check still dereference fragArg on
     * their own.
     */
    protected boolean isEditScene() {
        return fragArg != null && 2 == (fragArg.scene);
    }

    /**
     * Tracks whether the detail data has been loaded, is loading, or a load was already attempted.
     */
    public static class FetchDataControl implements Serializable {

        /**
         * hasTryLoadData limits onCurrent to one automatic fetch; isDataLoaded is recomputed in
         * initArgs from whether objectDataList is non-null; isDataLoading blocks overlapping
         * fetches.
         */
        public boolean hasTryLoadData, isDataLoaded, isDataLoading;

        protected FetchDataControl() {
        }
    }

    protected final String fetchCtrlKey = "key_fetch_ctrl";
    /**
     * Replaced by the saved copy in initArgs when the fragment is recreated.
     */
    protected FetchDataControl fetchControl = new FetchDataControl();

    /**
     * Set in onCreate. Only a recreated fragment has model view states to restore in
     * onViewStateRestored.
     */
    protected boolean wasRecreated = false;
    /**
     * Makes restoreViewState run at most once per instance, even if onViewStateRestored is called
     * again when the view is rebuilt.
     */
    protected boolean stateRestored = false;
    protected final String tableStateKey = "KEY_SAVE_TABLE_MODEL_VIEW_STATE";
    protected final String countStateKey = "KEY_SAVE_COUNT_MODEL_VIEW_STATE";

    /**
     * Sets the argument without touching the arguments bundle. If a bundle argument exists,
     * initArgs in onCreate replaces this value.
     */
    public void setFragArg(ModifyDetailFragArg fragArg) {
        this.fragArg = fragArg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiContext = new MultiContext(this);
        wasRecreated = savedInstanceState != null;
        // initArgs also creates tableView, so it has to run before onCreateView.
        initArgs(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("frag_arg", fragArg);
        // Saving the flags keeps a recreated tab from fetching again once a load was attempted.
        outState.putSerializable(fetchCtrlKey, fetchControl);

        if (tableView != null) {
            // The table and count board states go under separate keys and are read back in
            // restoreViewState.
            outState.putBundle(tableStateKey, tableView.assembleInstanceState());
        }

        if (countBoardView != null) {
            outState.putBundle(countStateKey, countBoardView.assembleInstanceState());
        }
    }

    /**
     * Saved state wins over the arguments bundle, so a recreated fragment keeps rows fetched
     * earlier.
     */
    protected void initArgs(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (savedInstanceState == null) {
            if (bundle != null) {
                fragArg = (ModifyDetailFragArg) bundle.getSerializable("frag_arg");
            }
        } else {
            fragArg = (ModifyDetailFragArg) savedInstanceState.getSerializable("frag_arg");
            // Keeps the earlier attempt flag. Without this, a recreated tab would fetch again
            // automatically. A request still in flight at save time has no callback here, so it
            // is cleared and fetched again.
            FetchDataControl ctrl = (FetchDataControl) savedInstanceState.getSerializable(fetchCtrlKey);
            if (ctrl != null) {
                fetchControl = ctrl;
                if (ctrl.isDataLoading) {
                    ctrl.isDataLoading = false;
                    ctrl.hasTryLoadData = false;
                }
            }
        }

        // For example, a tab created with a list passed in counts as loaded, and so does a
        // restored tab whose earlier fetch succeeded, because its saved fragArg holds the fetched
        // rows.
        fetchControl.isDataLoaded = (fragArg != null && fragArg.objectDataList != null);
        // createTableView is an overridable hook, so subclasses can supply their own table model
        // view here.
        tableView = createTableView();
        tableView.setMultiContext(multiContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_modify_detail, container, false);
        progressLayout = layout.findViewById(R.id.ll_progress);
        progressBar = (ProgressBar) progressLayout.findViewById(R.id.progress_bar);
        // The circular drawable is applied only on API level 14 and above; older levels keep the
        // default spinner.
        if (Build.VERSION.SDK_INT >= 14) {
            progressBar.setIndeterminateDrawable(new CircularProgressDrawable(
                    Color.parseColor("#5196f0"), FSScreen.dip2px(3f)));
        }
        tipText = (TextView) progressLayout.findViewById(R.id.tip_text);

        contentLayout = layout.findViewById(R.id.content_layout);
        // Outside scene 2 this requires fragArg. The content stays hidden until a fetch succeeds
        // and shows it.
        if (!isEditScene() && fragArg.objectDataList == null) {
            contentLayout.setVisibility(View.GONE);
        }

        bottomLayout = (AutoHideBottomLayout) layout.findViewById(R.id.bottom_layout);
        middleLayout = (ViewGroup) layout.findViewById(R.id.middle_layout);
        // Order matters: the count board is added, then updateCountBoard may hide bottomLayout,
        // then attachBottomLayout checks that visibility.
        middleLayout.addView(tableView.getView());
        bottomLayout.addView(createCountBoard());
        updateCountBoard();

        // In this scene the table is bound only once the master fragment has finished rendering;
        // otherwise binding waits for MasterFragRenderEndEvent.
        if (isEditScene() && activity instanceof AbsMetaAddOrEditAct && ((AbsMetaAddOrEditAct) activity).isMasterFragRenderEnd()
                || !isEditScene()) {
            // Outside scene 2 this binds even when the list is still null; a successful fetch
            // binds again with the rows.
            bindTableData();
        }

        attachBottomLayout();
        return layout;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs only for a recreated fragment with saved state, and only once.
        if (wasRecreated && !stateRestored && savedInstanceState != null) {
            restoreViewState(savedInstanceState);
            stateRestored = true;
        }
    }

    /**
     * Any exception from either restore is swallowed, which leaves that model view in its current
     * state.
     */
    protected void restoreViewState(Bundle savedInstanceState) {
        try {
            if (tableView != null)
                tableView.restoreInstanceState(savedInstanceState.getBundle(tableStateKey));
            if (countBoardView != null)
                countBoardView.restoreInstanceState(savedInstanceState.getBundle(countStateKey));
        } catch (Exception ignored) {
        }
    }

    /**
     * The table is tied to the bottom layout only when updateCountBoard left it visible, that is,
     * when count fields exist.
     */
    protected void attachBottomLayout() {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            tableView.bindBottomLayout(bottomLayout);
        }
    }

    protected TableComponentMView createTableView() {
        return new TableComponentMView(getContext());
    }

    protected final String masterRenderKey = "KEY_MASTER_RENDER_EDN";

    /**
     * Called from onCreateView, after a successful fetch and on the master render event. Each call
     * pushes a fresh TableComMViewArg built from the current fragArg, including any fetched rows.
     */
    protected void bindTableData() {
        if (fragArg != null) {
            tableView.updateArg(new TableComMViewArg(
                    fragArg.tableComponent, fragArg.masterLayout, fragArg.masterDescribe, fragArg.masterObjectData,
                    fragArg.detailObjectDescribe, fragArg.objectDataList, fragArg.scene));
        }
    }

    /**
     * Returns a new empty list when fragArg is null. Otherwise the fields are computed once, from
     * the master layout and describe filtered by the detail api name, and cached.
     */
    protected List<CountFormField> getCountFields() {
        if (fragArg == null) {
            countFields = new ArrayList<>();
        } else if (countFields == null) {
            countFields = CountUtils.getCountFormFieldsBySubObj(fragArg.masterLayout, fragArg.masterDescribe,
                    fragArg.detailObjectDescribe.objectDescribe.getApiName());
        }
        return countFields;
    }

    /**
     * Reuses the existing board when the view is rebuilt instead of creating a new one.
     */
    protected View createCountBoard() {
        if (countBoardView == null) {
            countBoardView = new CountBoardMView(getContext(), true);
            countBoardView.setMultiContext(multiContext);
        }
        return countBoardView.getView();
    }

    /**
     * With no count fields the bottom bar is hidden. With, say, two fields it is shown, and the
     * board gets them along with the master record.
     */
    protected void updateCountBoard() {
        if (fragArg != null) {
            List<CountFormField> fields = getCountFields();
            if (fields.isEmpty()) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                countBoardView.setData(fields, fragArg.masterObjectData);
            }
        }
    }

    /**
     * Used in three states: spinner with tip while fetching, all hidden after success, and tip
     * without spinner after a failure.
     */
    protected void showLoading(boolean show, boolean showProgress, String tip) {
        progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        tipText.setText(tip);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to model views registered under multiContext, such as the table's
        // pickers.
        ActivityCallBackSender.getInstance().onActivityResult(multiContext, requestCode, resultCode, data);
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        if (isEditScene()) return;

        // Request the detail list once when no data was passed in
        if (!fetchControl.isDataLoaded && fragArg.objectDataList == null) {
            // After a failed attempt later onCurrent calls do not fetch again; only
            // onTabReSelected retries.
            if (!fetchControl.hasTryLoadData) {
                fetchControl.hasTryLoadData = true;
                fetchData();
            }
        } else {
            // Rows are already present, so the tab counts as loaded.
            fetchControl.isDataLoaded = true;
        }
    }

    @Override
    public void onTabReSelected() {
        if (isEditScene() || fetchControl.isDataLoaded) return;
        fetchData();
    }

    protected void fetchData() {
        // Guards against overlapping requests from onCurrent and repeated tab reselects.
        if (fetchControl.isDataLoading) return;
        fetchControl.isDataLoading = true;

        showLoading(true, true, "加载数据…");
        // Asks for a single page of up to 10000 rows from offset 0; no further pages are
        // requested.
        SearchQueryInfo searchQueryInfo = new SearchQueryInfo.Builder().limit(10000).offset(0).build();
        // The master id is an empty string when there is no master record.
        MetaDataRepository.getInstance().getRelatedList(fragArg.masterObjectData == null ? "" : fragArg.masterObjectData.getID(),
                fragArg.masterDescribe.getApiName(), true, fragArg.detailObjectDescribe.objectDescribe.getApiName(),
                fragArg.detailObjectDescribe.relatedListName, searchQueryInfo, null, null,
                new MetaDataSource.GetRelatedListCallBack() {

                    @Override
                    public void onSuccess(List<ObjectData> dataList, ObjectDescribe describe, Layout layout, int totalNumber) {
                        // Keeping the rows in fragArg means onSaveInstanceState saves them, and
                        // initArgs marks a recreated tab as loaded.
                        fragArg.objectDataList = dataList;
                        fetchControl.isDataLoaded = true;
                        fetchControl.isDataLoading = false;

                        showLoading(false, false, "");
                        bindTableData();
                        contentLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(msg);
                        fetchControl.isDataLoading = false;
                        contentLayout.setVisibility(View.GONE);
                        showLoading(true, false, "请点击Tab重新加载");
                    }
                });
    }

    @Nullable
    @Override
    public String getTitle() {
        // Empty when the argument or the detail describe is null; otherwise the related list
        // label.
        return fragArg == null ? "" : fragArg.detailObjectDescribe == null ? "" : fragArg.detailObjectDescribe.relatedListLabel;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public List<GeneralStatePathImageBean> getImageBeans() {
        // Delegates to the table, so the list reflects the user's edits in it.
        return tableView.getUploadImages();
    }

    @Override
    public List<ObjectData> getObjectDataList() {
        // Returns the table's current rows, not fragArg.objectDataList.
        return tableView.getObjectDatas();
    }

    @Override
    public String getApiName() {
        // Requires fragArg and its detail describe to be non-null.
        return fragArg.detailObjectDescribe.objectDescribe.getApiName();
    }

    @Override
    public boolean isDataLoaded() {
        return fetchControl.isDataLoaded;
    }

    /**
     * Fails only in scene 2 when the master-detail field is required on master creation and the
     * table has no rows; it then shows a toast with the tab title. In every other case it returns
     * true.
     */
    @Override
    public boolean isValid() {
        MasterDetailFormField field = getMasterDetailField();
        boolean valid = true;
        if (field != null && isEditScene() && field.isRequiredWhenCreateMaster() && tableView.isEmpty()) {
            ToastUtils.show("请添加" + getTitle());
            valid = false;
        }
        return valid;
    }

    /**
     * Wraps the detail describe's field map entry for fieldApiName; returns null when the
     * argument, the detail describe or the field map is missing.
     */
    protected MasterDetailFormField getMasterDetailField() {
        if (fragArg != null
                && fragArg.detailObjectDescribe != null
                && fragArg.detailObjectDescribe.objectDescribe.getFieldMaps() != null) {
            return new MasterDetailFormField(fragArg.detailObjectDescribe.objectDescribe.getFieldMaps().get(fragArg.detailObjectDescribe.fieldApiName));
        } else {
            return null;
        }
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> eventSubscribers = super.createSubscribers();
        // Binds only when this fragment is active and resumed; others skip the event and rely on
        // the check in onCreateView.
        eventSubscribers.add(new MainSubscriber<MasterFragRenderEndEvent>() {
            @Override
            public void onEventMainThread(MasterFragRenderEndEvent event) {
                if (isActive() && isResumed()) {
                    bindTableData();
                }
            }
        });
        return eventSubscribers;
    }
}
