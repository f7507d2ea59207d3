/*
 * Shows a list of object fields for picking, in NORMAL or SEARCH mode, and passes taps on to the
 * hosting activity. newInstance puts the config and mode into the arguments. initContent reads
 * them back, or restores them from saved state. onListReady then sets up the list, builds the
 * adapter and starts the first load. Each load runs a SearchObjFieldTask over the config's data
 * source and pushes the result into the adapter. A host that implements ISelectObjFieldAction
 * supplies the selection state and receives clicks, and its observer notifications redraw the
 * rows.
 */
package com.sybefen.plugin.crm.selectfield.select;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.mibetra.fs.pluginapi.crm.controller.objfield.view.IObjFieldView;
import com.mibetra.fs.pluginapi.crm.controller.objfield.view.ObjFieldViewFactory;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.selectfield.IObserverOperation;
import com.sybefen.plugin.crm.selectfield.search.SearchObjFieldTask;

import java.util.ArrayList;
import java.util.List;

public class SelectObjFieldFragment extends XListFragment implements Clearable {

    public enum DisplayMode {
        NORMAL,
        SEARCH
    }

    /**
     * Read in initContent; when it is null, loads use a null data source and row views get a null
     * display type.
     */
    private SelectObjFieldConfig config;
    private ISelectObjFieldAction selectAction;
    /**
     * Null until setSearchKey receives a non-empty key; every load passes the current value to the
     * task.
     */
    private String searchKey;
    private SelectObjFieldAdapter adapter;

    /**
     * Starts as NORMAL but is overwritten in initContent with whatever the arguments or saved
     * state hold, which is null if the key is absent; a null mode does not count as normal.
     */
    private DisplayMode displayMode = DisplayMode.NORMAL;

    /**
     * Stores the config and mode under the same keys that initContent and onSaveInstanceState use,
     * so all three must stay in step.
     */
    public static SelectObjFieldFragment newInstance(SelectObjFieldConfig config, DisplayMode mode) {
        SelectObjFieldFragment fragment = new SelectObjFieldFragment();
        Bundle arguments = SelectObjFieldFragment.createArguments(false);
        arguments.putSerializable("key_select_field_config", config);
        arguments.putSerializable("key_display_mode", mode);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity becomes the action only if it implements the interface; otherwise clicks
        // and selection checks do nothing.
        if (activity instanceof ISelectObjFieldAction) {
            selectAction = (ISelectObjFieldAction) activity;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the observer added in onListReady so the host stops notifying a list whose
        // view is gone.
        if (selectAction != null) {
            selectAction.removeObserver(adapterObserver);
        }
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        //初始化列表view
        setEmptyEnabled(false);

        getListView().setDividerHeight(0);
        getListView().setPullLoadEnable(false);
        getListView().setPullRefreshEnable(false);
        getListView().setEnablePullLoad(false);
        getListView().setPullOutHeadViewEnable(false);
        getListView().setHeaderDividersEnabled(false);
        getListView().setFooterDividersEnabled(false);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is cast to IObjFieldInfo, so the adapter must hold only those.
                IObjFieldInfo lookUpObjectField = (IObjFieldInfo) getListView().getItemAtPosition(position);
                if (selectAction != null) {
                    selectAction.onObjFieldClick(lookUpObjectField);
                }
            }

        });
        //初始化adapter
        if (selectAction != null) {
            // The observer is registered before the adapter exists; onChanged checks for a null
            // adapter, so an early notification does nothing.
            selectAction.addObserver(adapterObserver);
        }

        // Each row's checked state is asked of the host when the row binds, so the adapter keeps
        // no selection of its own; with no host, every row reads as unselected.
        adapter = new SelectObjFieldAdapter(fragmentActivity, new SelectObjFieldAdapter.ICheckedInspector() {

            @Override
            public boolean isFieldSelected(IObjFieldInfo fieldInfo) {
                return selectAction != null && selectAction.isSelectedField(fieldInfo);
            }

        }, new SelectObjFieldAdapter.IObjFieldViewCreator() {

            @Override
            public IObjFieldView createObjFieldView() {
                // Each row view comes from the factory using the config's display type, or null
                // when there is no config.
                return ObjFieldViewFactory.getObjFieldView(fragmentActivity, config == null ? null : config.mDisplayViewType);
            }

        });
        setAdapter(adapter);

        // This first load runs with whatever searchKey holds now, which is null unless
        // setSearchKey ran earlier.
        loadLookUpObjectFieldInfos();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // A fresh start reads the arguments; a recreation reads what onSaveInstanceState wrote
        // under the same keys.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                config = (SelectObjFieldConfig) getArguments().getSerializable("key_select_field_config");
                displayMode = (DisplayMode) getArguments().getSerializable("key_display_mode");
            }
        } else {
            config = (SelectObjFieldConfig) savedInstanceState.getSerializable("key_select_field_config");
            displayMode = (DisplayMode) savedInstanceState.getSerializable("key_display_mode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("key_select_field_config", config);
        outState.putSerializable("key_display_mode", displayMode);
    }

    private void loadLookUpObjectFieldInfos() {
        showLoading();
        // The second argument is true in SEARCH mode, and also when displayMode is null.
        SearchObjFieldTask<String, IObjFieldInfo> task = new SearchObjFieldTask<>(searchKey, !isNormalMode(),
                config == null ? null : config.mDataSource, new SearchObjFieldTask.OnSearchComplete<IObjFieldInfo>() {
            @Override
            public void onSearchComplete(List<IObjFieldInfo> list) {
                // Dismisses the loading indicator that showLoading showed when this load
                // started.
                dismissLoading();
                adapter.updateItems(list);

                // An empty result shows the empty view with a message saying there are no options
                // and to check the field configuration; any other result hides the empty view.
                if (isEmpty() && getEmptyView() != null) {
                    getEmptyView().setVisibility(View.VISIBLE);
                    getEmptyView().setText("无可选项，请检查字段配置");
                } else if (getEmptyView() != null) {
                    getEmptyView().setVisibility(View.GONE);
                }
            }

        }, new SearchObjFieldTask.IMatcher() {

            @Override
            public boolean isMatch(Object key, Object value) {
                // Keys and values are cast here, so the task must hand over String keys and
                // IObjFieldInfo values.
                return matches((String) key, (IObjFieldInfo) value);
            }

            public boolean matches(String key, IObjFieldInfo objFieldInfo) {
                // A null or empty key matches nothing. Otherwise the test is a case-sensitive
                // substring check on the description: key "Name" matches "Customer Name" but not
                // "customer name".
                return objFieldInfo != null && !TextUtils.isEmpty(key) && objFieldInfo.getFieldDescription().contains(key);
            }
        });


        task.execute();

    }

    public void setSearchKey(String searchKey) {
        // An empty key is ignored, so the previous key stays in place and no reload runs.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        this.searchKey = searchKey;
        loadLookUpObjectFieldInfos();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isEmpty() {
        // Also reports empty before onListReady has created the adapter.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * When the host signals a change, this re-notifies the adapter so that rows rebind and ask
     * isFieldSelected again.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void clear() {
        // Swaps in an empty list instead of dropping the adapter, so isEmpty turns true while the
        // list stays attached.
        adapter.updateItems(new ArrayList<IObjFieldInfo>());
    }

    public void showLoading() {
        // Runs only while the fragment is active, and the activity is cast to BaseActivity, so the
        // host must extend it.
        if (isActive()) {
            ((BaseActivity) fragmentActivity).showLoading();
        }
    }

    public void dismissLoading() {
        if (isActive()) {
            ((BaseActivity) fragmentActivity).dismissLoading();
        }
    }

    private boolean isNormalMode() {
        return displayMode == DisplayMode.NORMAL;
    }

    /**
     * The host answers selection state per field and receives clicks; through IObserverOperation
     * it also takes the observer that refreshes the list.
     */
    public interface ISelectObjFieldAction extends IObserverOperation {
        public boolean isSelectedField(IObjFieldInfo fieldInfo);

        public void onObjFieldClick(IObjFieldInfo fieldInfo);

    }
}
