/*
 * Shows a paged list of the objects of one target type that are related to one source record, and
 * lets the user either open a row's detail or tick rows. A RelationObjListConfig arrives in the
 * arguments: initContent reads it, onListReady builds the adapter and wires the click listener for
 * the current mode, and onRefresh and onLoadMore fetch pages through ObjRelationService. Fetched
 * rows pass through toListBeans into infoManager, which keeps the loaded list that the adapter
 * shows and answers isEmpty and canLoadMore. Picked rows are tracked as presenter keys in
 * pickedKeys, which the checkbox picker reads and which refreshObjs and mode switches clear.
 */
package com.sybefen.plugin.crm.relationobj;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.CommonObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.ObjectListPara;
import com.sybefen.plugin.crm.relationobj.events.UnRelationMenuEvent;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

public class RelationObjsFragment extends XListFragment {
    /**
     * Set in initContent from the arguments. onListReady and every request read it without a null
     * check, so the fragment has to be built through newInstance with a non-null config.
     */
    private RelationObjListConfig config;
    /**
     * Number of rows asked for in each request. The initializer also hands it to infoManager as
     * its page count.
     */
    private final int pageSize = 20;
    private CommonObjListAdapter adapter;
    /**
     * Holds every row loaded by refresh and load-more. Both result handlers refill the adapter
     * from its getInfos.
     */
    private RefreshInfosManager<ListBean> infoManager = new RefreshInfosManager<>();
    /**
     * 用于标记actionType
     */
    private int actionType = 0;
    /**
     * Resolves the presenter for a row. That presenter opens the detail, supplies the selection
     * key and gives the paging id.
     */
    private ObjListViewController viewController = CrmConfig.viewControllerProvider.getObjListViewController();
    private BaseObjListAdapter.CheckedPicker<ListBean> checkedPicker;
    private AdapterView.OnItemClickListener openItemListener;
    /**
     * Keys from getKeyOf for the rows ticked in select mode. A key is added only when it is
     * absent, so the list never holds duplicates.
     */
    private List<String> pickedKeys = new ArrayList<>();

    private AdapterView.OnItemClickListener selectItemListener;

    /**
     * Stores the config as a Serializable argument under "config", the same key initContent reads
     * back, so it is kept when Android recreates the fragment.
     */
    public static RelationObjsFragment newInstance(RelationObjListConfig config) {
        RelationObjsFragment fragment = new RelationObjsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("config", config);
        fragment.setArguments(bundle);
        return fragment;
    }

    {
        // The instance initializer runs at construction, before any lifecycle callback, so the
        // picker and both listeners already exist when onListReady or setActionType hands them
        // out.
        infoManager.setPageCount(pageSize);
        // Reports a row as picked when its key is in pickedKeys. Returning false from
        // onlyChooseOne lets several rows be ticked at once.
        checkedPicker = new BaseObjListAdapter.CheckedPicker<ListBean>() {
            @Override
            public boolean isPicked(ListBean listBean) {
                String key = getKeyOf(listBean);
                return pickedKeys.contains(key);
            }

            @Override
            public boolean onlyChooseOne() {
                return false;
            }
        };
        // Open mode: looks up the row's presenter and opens its detail page with the raw data. A
        // null row or a null presenter does nothing.
        openItemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ListBean listBean = (ListBean) adapterView.getItemAtPosition(i);
                if (listBean != null) {
                    BaseListViewPresenter basePresenter = (BaseListViewPresenter) viewController.getModelViewPresenter(listBean);
                    if (basePresenter != null) {
                        basePresenter.openDetail(fragmentActivity, listBean.data);
                    }
                }
            }
        };
        // Select mode: flips the row's key in pickedKeys, then redraws so the checkbox follows.
        // Relies on adapter, created in onListReady.
        selectItemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ListBean listBean = (ListBean) adapterView.getItemAtPosition(i);
                if (listBean != null) {
                    String key = getKeyOf(listBean);
                    if (pickedKeys.contains(key)) {
                        pickedKeys.remove(key);
                    } else {
                        pickedKeys.add(key);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Only the arguments set by newInstance are read. With no arguments, config stays null and
        // actionType keeps its default of 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            config = (RelationObjListConfig) bundle.getSerializable("config");

            if (config != null) {
                actionType = config.mActionType;
            }
        }
    }

    /**
     * Clears the picks before reloading, because the new first page may no longer hold the rows
     * they belong to.
     */
    public void refreshObjs() {
        pickedKeys.clear();
        startRefresh();
    }

    /**
     * Returns the live pickedKeys list, so later toggles, refreshes and mode switches change what
     * the caller holds.
     */
    public List<String> getSelectedItems() {
        return pickedKeys;
    }

    /**
     * No-op when the mode is unchanged. Any switch clears the selection. Must run after
     * onListReady, since it uses adapter and the list view.
     */
    public void setActionType(int actionType) {
        if (this.actionType != actionType) {
            this.actionType = actionType;
            pickedKeys.clear();
            if (actionType == 1) {
                adapter.setCheckable(true);
                adapter.setPicker(checkedPicker);
                getListView().setOnItemClickListener(selectItemListener);
            } else {
                adapter.setCheckable(false);
                getListView().setOnItemClickListener(openItemListener);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The key comes from the row's presenter, so two rows with equal keys show as picked together
     * and toggle together.
     */
    private String getKeyOf(ListBean listBean) {
        BaseListViewPresenter basePresenter = (BaseListViewPresenter) viewController.getModelViewPresenter(listBean);
        return basePresenter.getKey(listBean.data);
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // Mode 1 builds a checkable adapter with the picker; any other value gets a plain adapter
        // that opens details on click. This reads config rather than the actionType field.
        if (config.mActionType == 1) {
            adapter = new CommonObjListAdapter(fragmentActivity, config.mActionType == 1, checkedPicker);
            getListView().setOnItemClickListener(selectItemListener);
        } else {
            adapter = new CommonObjListAdapter(fragmentActivity);
            getListView().setOnItemClickListener(openItemListener);
        }
        setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // createTime 0 asks for the first page; onLoadMore sends the last row's id instead.
        List<ObjectListPara> paras = new ArrayList<ObjectListPara>(1);
        ObjectListPara p = new ObjectListPara();
        p.pageSize = pageSize;
        p.createTime = 0;
        p.targetObject = config.mTargetObjType.value;
        paras.add(p);
        ObjRelationService.loadObjectRelationLists(config.mSourceObjType.value, config.mDataId, paras,
                new WebApiExecutionCallbackWrapper<GetObjectRelationListsResult>(GetObjectRelationListsResult.class) {
                    @Override
                    public void showToast(String msg) {
                        ToastUtils.show(msg);
                        // On error the message is shown and the refresh ends as failed; the rows
                        // already loaded are left untouched.
                        stopRefresh(false);
                    }

                    @Override
                    public void handleResult(GetObjectRelationListsResult result) {
                        stopRefresh(true);
                        // Takes the target type's list from the result map. A missing entry or a
                        // null list becomes an empty list, which is what setInfos then receives.
                        infoManager.setInfos(toListBeans((List<?>) result.getObjListMap().get(config.mTargetObjType)));
                        adapter.replaceItems(infoManager.getInfos());
                        // UnRelationMenuEvent is posted only in open mode (0), after the new rows
                        // are already in the adapter.
                        if (actionType == 0) {
                            PublisherEvent.post(new UnRelationMenuEvent());
                        }
                        refreshView();
                    }
                });
    }

    /**
     * Wraps each raw object in a ListBean tagged with the configured target type, keeping the
     * response order. Null input gives an empty list.
     */
    private List<ListBean> toListBeans(List<?> datas) {
        List<ListBean> listBeans = new ArrayList<ListBean>();
        if (datas != null) {
            ListBean listBean;
            for (Object data : datas) {
                listBean = new ListBean();
                listBean.objectType = config.mTargetObjType;
                listBean.data = data;
                listBeans.add(listBean);
            }
        }

        return listBeans;


    }

    @Override
    public void onLoadMore() {
        // Continues from the last loaded row by sending its presenter's getItemId in createTime,
        // where onRefresh sends 0. For example, if the last row's id is 1500, the request asks for
        // up to 20 rows with createTime 1500.
        final ListBean listBean = infoManager.getLastInfo();
        BaseListViewPresenter basePresenter = (BaseListViewPresenter) viewController.getModelViewPresenter
                (listBean);

        List<ObjectListPara> paras = new ArrayList<ObjectListPara>(1);
        ObjectListPara p = new ObjectListPara();
        p.pageSize = pageSize;
        p.createTime = basePresenter.getItemId(listBean.data);
        p.targetObject = config.mTargetObjType.value;
        paras.add(p);
        ObjRelationService.loadObjectRelationLists(config.mSourceObjType.value, config.mDataId, paras,
                new WebApiExecutionCallbackWrapper<GetObjectRelationListsResult>(GetObjectRelationListsResult.class) {
                    @Override
                    public void showToast(String msg) {
                        ToastUtils.show(msg);
                        stopLoadMore();
                    }

                    @Override
                    public void handleResult(GetObjectRelationListsResult result) {
                        stopLoadMore();
                        // The new page goes to setCacheInfos rather than setInfos as in onRefresh.
                        // The adapter is then refilled with infoManager's whole list.
                        infoManager.setCacheInfos(
                                toListBeans((List<?>) result.getObjListMap().get(config.mTargetObjType)));
                        adapter.replaceItems(infoManager.getInfos());
                        refreshView();
                    }
                });
    }


    /**
     * True when infoManager holds no rows, which includes a successful refresh that returned
     * nothing.
     */
    @Override
    public boolean isEmpty() {
        return infoManager.getInfosSize() == 0;
    }

    /**
     * Defers to infoManager, which the initializer gave a page count of 20.
     */
    @Override
    public boolean canLoadMore() {
        return infoManager.haveMoreInfos();
    }
}
