/*
 * Shows one user's visits in a reorderable list, used either as a plain list (view type 0) or
 * beside a map (view type 1). The fragment is built by newInstance, whose arguments onCreateView
 * reads to pick its mode pair, and applyFilter must store a query before loadVisits will fetch
 * anything. loadVisits wraps the server result into numbered items for the adapter and posts a
 * map-refresh event. Drag mode is entered with setDragMode(true) and left either by saving the
 * order through setDragMode(false) or by dropping it through exitDragMode. Map selection,
 * navigation and order edits reach other components only through posted events.
 */
package com.sybefen.plugin.crm.visit.frags;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.EditVisitEvent;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.cmviews.custom_fragment.FsListFragment;
import com.sybefen.cmviews.dragable_listfragment.DragSortListView;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.visit.VisitDetailAct;
import com.sybefen.plugin.crm.visit.adapters.VisitInfoWrapper;
import com.sybefen.plugin.crm.visit.adapters.VisitSpecialAdapter;
import com.sybefen.plugin.crm.visit.api.VisitService;
import com.sybefen.plugin.crm.visit.beans.GetVisitListResult;
import com.sybefen.plugin.crm.visit.beans.VisitFilterScene;
import com.sybefen.plugin.crm.visit.event.GoNavigationEvent;
import com.sybefen.plugin.crm.visit.event.SelectVisitItemEvent;
import com.sybefen.plugin.crm.visit.event.VisitMapRefreshEvent;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DVisitFrag extends FsListFragment {
    public LayoutInflater layoutInflater;
    private VisitSpecialAdapter adapter;
    private int viewType = 0;//列表0, 地图1
    /**
     * Select mode handed to the adapter: modes[0] when browsing, modes[1] (always 1) while
     * dragging; click handling treats 1 as editing.
     */
    private int currentMode = 0;
    /**
     * Pair of select modes {normal, drag}, set only when arguments exist, so the drag and resume
     * methods rely on the fragment coming from newInstance.
     */
    private int[] modes = null;
    private DragSortListView listView;
    private CommonQueryInfo queryInfo;
    private int filterScene;
    /**
     * Seeded from arguments, then overwritten by each successful load.
     */
    private int finishedCount;
    private int totalCount;
    private boolean firstResume = true;
    /**
     * Set by changeUser when another user is chosen, so the reload waits for onResume.
     */
    private boolean needRefresh = false;
    private User chosenUser;

    public static DVisitFrag newInstance(int viewType, int finishedCount, int totalCount, User chosenUser) {
        DVisitFrag fr = new DVisitFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("view_type_key", viewType);
        bundle.putInt("visit_finished_key", finishedCount);
        bundle.putInt("visit_total_key", totalCount);
        bundle.putSerializable("choosed_person_key", chosenUser);
        fr.setArguments(bundle);
        return fr;
    }

    /**
     * Stores the query used by later loads but does not reload by itself. The three personal
     * scenes (my visits, assists, joins) hide filter and count; every other scene shows them.
     */
    public void applyFilter(CommonQueryInfo queryInfo, int filterScene) {
        this.queryInfo = queryInfo;
        this.filterScene = filterScene;
        if (filterScene == VisitFilterScene.MY_VISIT.filterKey || filterScene == VisitFilterScene.MY_ASSIST.filterKey || filterScene == VisitFilterScene.MY_JOIN.filterKey) {
            setFilterVisible(false);
            setCountVisible(false);
        } else {
            setFilterVisible(true);
            setCountVisible(true);
        }
    }

    private void setCountVisible(boolean isShow) {
    }

    private void setFilterVisible(boolean isShow) {
    }

    /**
     * The host activity must implement ILoadingView. Without network only a toast is shown, and a
     * null query or user returns without any request or loading indicator.
     */
    public void loadVisits(User user) {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
        } else {
            if (queryInfo == null || user == null) {
                return;
            }
            ((ILoadingView) getActivity()).showLoading();
            // The timing session starts before the request and is closed by either endTick on a
            // result or errorTick on failure.
            final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.Visit));
            session.startTick();
            VisitService.getVisitList(queryInfo, 100, 0, "", false, Arrays.asList(user.getId()), 3, new WebApiExecutionCallback<GetVisitListResult>() {
                @Override
                public void completed(Date expried, GetVisitListResult result) {
                    handleResult(expried, result);
                }

                public TypeReference<WebApiResponse<GetVisitListResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetVisitListResult>>() {
                    };
                }

                @Override
                public Class<GetVisitListResult> getTypeReferenceFHE() {
                    return GetVisitListResult.class;
                }

                @Override
                public void failed(WebApiFailureType failureType, int i, String s) {
                    // Records the error code and failure description in the session before the
                    // base handling, then hides the loader only if the fragment is still attached.
                    session.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));
                    super.failed(failureType, i, s);
                    if (getActivity() != null) {
                        ((ILoadingView) getActivity()).dismissLoading();
                    }
                }

                public void handleResult(Date expried, GetVisitListResult result) {
                    session.endTick();
                    // The tick ends even when the fragment has detached, but the result is then
                    // discarded.
                    if (getActivity() == null) {
                        return;
                    }
                    ((ILoadingView) getActivity()).dismissLoading();
                    finishedCount = result.finishCount;
                    totalCount = result.totalCount;
                    List<VisitInfoWrapper> visits = new ArrayList<>();
                    for (int i = 0; i < result.visitInfos.size(); i++) {
                        VisitInfoWrapper visitInfoWrapper = new VisitInfoWrapper();
                        visitInfoWrapper.visitInfo = result.visitInfos.get(i);
                        visitInfoWrapper.isSelected = false;
                        // index is the 1-based display number and position the 0-based slot; the
                        // third visit gets index 3 and position 2. removeVisit relies on this
                        // offset.
                        visitInfoWrapper.index = i + 1;
                        visitInfoWrapper.position = i;
                        visits.add(visitInfoWrapper);
                    }
                    if (adapter == null) {//保存引用。
                        // Maps view type to select mode: 0 gives mode 0 and 1 gives mode 2,
                        // matching modes[0] chosen in onCreateView. The first result creates and
                        // installs the adapter; later results only replace its items.
                        adapter = new VisitSpecialAdapter(getActivity(), visits, new int[]{0, 2}[viewType]);
                      setListAdapter(adapter);
                    } else {
                        adapter.updateItems(visits);
                    }
                    // Posted after every load, list view included, so a listening map tracks the
                    // current items.
                    refreshMap();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            int viewType = getArguments().getInt("view_type_key");
            finishedCount = getArguments().getInt("visit_finished_key");
            totalCount = getArguments().getInt("visit_total_key");
            chosenUser = (User) getArguments().getSerializable("choosed_person_key");
            // Map view pairs normal mode 2 with drag mode 1, list view pairs 0 with 1, so
            // switching modes only swaps array slots.
            if (viewType == 1) {
                currentMode = 2;
                modes = new int[]{2, 1};
                this.viewType = 1;
            } else {
                currentMode = 0;
                modes = new int[]{0, 1};
                this.viewType = 0;
            }
        }

        this.layoutInflater = inflater;
        if (adapter == null) {
            // Reuses an adapter already set on the list, so a recreated view keeps its items.
            adapter = (VisitSpecialAdapter) getListAdapter();
        }
        // The layout must hold a DragSortListView with id android.R.id.list, or the cast fails.
        View view = inflater.inflate(getLayoutId(), container, false);
        listView = (DragSortListView) view.findViewById(android.R.id.list);
        listView.setDropListener(dropListener);
        listView.setDragScrollProfile(scrollProfile);
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(0);
        listView.setDivider(null);
        return view;
    }

    /**
     * Leaves drag mode without saving: the adapter re-sorts by index instead of renumbering,
     * unlike the save path in setDragMode.
     */
    public void exitDragMode() {
        currentMode = modes[0];
        listView.setDragEnabled(false);
        adapter.setDragEnabled(false);
        adapter.sortByIndex();
        adapter.setSelectMode(currentMode);
        dragMode = false;
    }

    /**
     * true switches to drag mode and clears any highlighted row with -1. false sends the visit ids
     * in their current on-screen order to the server, and the fragment stays in drag mode until
     * that call succeeds.
     */
    public void setDragMode(boolean show) {
        if (show) {
            currentMode = modes[1];
            listView.setDragEnabled(true);
            adapter.setDragEnabled(true);
            adapter.setSelectMode(currentMode);
            adapter.setSelectedPosition(-1);
            dragMode = true;
        } else {
            List<VisitInfoWrapper> orders = adapter.getVisits();
            List<String> orderIds = new ArrayList<>();
            for (VisitInfoWrapper orderInfo : orders) {
                orderIds.add(orderInfo.visitInfo.visitId);
            }
            if (getActivity() != null) {
                ((ILoadingView) getActivity()).showLoading();
            }
            VisitService.setVisitOrder(orderIds,new WebApiExecutionCallback<Object>() {
                public TypeReference<WebApiResponse<Object>> getTypeReference() {
                    return null;
                }

                @Override
                public void failed(WebApiFailureType webApiFailureType, int i, String s) {
                    super.failed(webApiFailureType, i, s);
                    if (getActivity() != null) {
                        ((ILoadingView) getActivity()).dismissLoading();
                    }
                    // Failure shows the server message and leaves the fragment in drag mode, so
                    // the user can retry saving or call exitDragMode.
                    ToastUtils.show(s);
                }


                @Override
                public void completed(Date date, Object o) {
                    if (getActivity() != null) {
                        ((ILoadingView) getActivity()).dismissLoading();
                    }
                    currentMode = modes[0];
                    listView.setDragEnabled(false);
                    adapter.setDragEnabled(false);
                    // Renumbering makes the saved order the new index order that sortByIndex later
                    // restores. EditVisitEvent tells other listeners the order changed.
                    adapter.renumber();
                    adapter.setSelectMode(currentMode);
                    PublisherEvent.post(new EditVisitEvent());
                    if(viewType==1){
                        refreshMap();
                    }
                    dragMode = false;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the view found in onCreateView with the one the list fragment manages and
        // attaches the drop listener again.
        listView = (DragSortListView) getListView();
        listView.setDropListener(dropListener);
        listView.setIsIndexControl(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final VisitInfoWrapper info = (VisitInfoWrapper) listView.getItemAtPosition(position);
                // In map view a tap highlights the row and announces the selection instead of
                // opening details; taps are ignored while editing in either view.
                if (viewType == 1) {//地图显示
                    if( currentMode == 1){//编辑状态
                        return;
                    }
                    selectVisitItem(info);
                    adapter.setSelectedPosition(position);
                    // The listener is replaced on each tap, so navigation and detail buttons
                    // always act on the most recently tapped visit.
                    adapter.setListener(new VisitSpecialAdapter.Listener() {
                        @Override
                        public void onNaviClick(View v) {
                            VisitInfo visitInfo = info.visitInfo;
                            // Navigation needs a geo value; an empty one only shows a toast.
                            if (TextUtils.isEmpty(visitInfo.geo)) {
                                ToastUtils.show("客户无地址，无法导航");
                            } else {
                                PublisherEvent.post(new GoNavigationEvent(visitInfo));
                            }
                        }

                        @Override
                        public void onDetailClick(View v) {
                            startActivity(VisitDetailAct.getIntent(getActivity(), info.visitInfo));
                        }
                    });
                } else {
                    if(currentMode == 1){//编辑状态
                        return;
                    }
                    startActivity(VisitDetailAct.getIntent(getActivity(), info.visitInfo));
                }
            }
        });
    }

    /**
     * Subclasses may supply another layout under the same list-id rule.
     */
    protected int getLayoutId() {
        return R.layout.layout_visit_drag_frag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In map view the first resume refreshes the map once, and only when an adapter already
        // exists.
        if (firstResume && viewType == 1) {
            firstResume = false;
            if (adapter != null) {
                refreshMap();
            }
        }
        // Applies a user change deferred by changeUser: leaves drag mode, restores index order and
        // reloads for the stored user.
        if(needRefresh){
            currentMode = modes[0];
            listView.setDragEnabled(false);
            adapter.setDragEnabled(false);
            adapter.sortByIndex();
            adapter.setSelectMode(currentMode);
            loadVisits(chosenUser);
        }

    }

    public ArrayList<VisitInfoWrapper> getItems() {
        // Returns the adapter's own list, so changes made through it affect the displayed items.
        return (ArrayList<VisitInfoWrapper>) adapter.getVisits();
    }

    public void reloadVisits() {
       loadVisits(chosenUser);
    }

    public void refreshMap(){
        PublisherEvent.post(new VisitMapRefreshEvent(adapter.getVisits(),false));
    }

    public void selectVisitItem(VisitInfoWrapper visitInfo){
        PublisherEvent.post(new SelectVisitItemEvent(visitInfo));
    }

    /**
     * Finds the row from the wrapper's 1-based index, so index 1 is row 0. An index outside the
     * current list is ignored.
     */
    public void removeVisit(VisitInfoWrapper info){
        List<VisitInfoWrapper> orderInfoWrappers = adapter.getVisits();
        int index = info.index-1;
        if(index>=0 && index < orderInfoWrappers.size()){
            adapter.selectVisit(orderInfoWrappers.get(index));
        }
    }

    /***********************************************
     * item拖动
     ***********************************************/
    private boolean dragMode = false;
    /**
     * Moves the dragged item to its drop slot in the adapter; dropping from 3 to 1 removes row 3
     * and inserts it at 1, and dropping in place does nothing.
     */
    private DragSortListView.DropListener dropListener =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    if (from != to) {
                        VisitInfoWrapper item = (VisitInfoWrapper) adapter.getItem(from);
                        adapter.removeVisit(item);
                        adapter.insertVisit(item, to);
                        adapter.notifyDataSetChanged();
                    }
                }
            };
    private DragSortListView.DragScrollProfile scrollProfile =
            new DragSortListView.DragScrollProfile() {
                @Override
                public float getSpeed(float w, long t) {
                    if (w > 0.8f) {
                        return ((float) adapter.getCount()) / 0.001f;
                    } else {
                        return 10.0f * w;
                    }
                }
            };

    /**
     * Choosing the signed-in user reloads at once, leaving drag mode first if needed. Any other
     * user is only stored, and the reload runs on the next onResume.
     */
    public void changeUser(User user) {
        needRefresh = true;
        chosenUser = user;
        if(Shell.getCurrentUser().getId()==chosenUser.getId()){//选中自己回来时刷新列表。
            needRefresh = false;
            if(dragMode){
                currentMode = modes[0];
                listView.setDragEnabled(false);
                adapter.setDragEnabled(false);
                adapter.sortByIndex();
                adapter.setSelectMode(currentMode);
            }
            loadVisits(chosenUser);
        }
    }
}
