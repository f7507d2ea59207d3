/*
 * Shows the stages of one opportunity's sale process as nodes in a flow layout, inside a list
 * fragment whose paging and pull gestures are off. newInstance packs the opportunity id, a process
 * type and a stage list result into the arguments. onCreate reads them back, and onViewCreated
 * sets up the layout and the empty text before the first updateStageList call. updateStageList can
 * be called again later with a new result; for type 1 it first filters the stage list, then it
 * rebuilds every node.
 */
package com.sybefen.plugin.crm.customer.saleaction;

import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.workflow.views.VFlowLayout;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageListByIDResult;
import com.sybefen.plugin.crm.customer.saleaction.utils.SaleActionUtil;
import com.sybefen.plugin.crm.customer.saleaction.views.SaleActionNode;
import com.sybefen.plugin.crm.customer.saleaction.views.SaleActionRender;
import com.sybefen.plugin.crm.opportunity.OpportunityStatus;
import com.sybefen.plugin.crm.opportunity.beans.OpportunitySaleActionStageInfo;

import java.util.ArrayList;
import java.util.List;

public class SaleActionFrag extends XListFragment {

    private String opportunityId;
    /**
     * The value 1 turns on stage filtering in updateStageList and picks the first empty message;
     * any other value gets the other message and no filtering.
     */
    private int actionType;
    private VFlowLayout flowLayout;
    /**
     * The result on screen; updateStageList replaces it and may remove entries from its stage list
     * in place.
     */
    private GetSaleActionStageListByIDResult stageListResult;

    @Override
    public void onLoadMore() {
    }

    /**
     * The result goes into the Bundle as a Serializable. refresh_now is stored as false and is the
     * one key readArguments does not read back.
     */
    public static SaleActionFrag newInstance(String opportunityID, int type, GetSaleActionStageListByIDResult dataList) {
        SaleActionFrag fragment = new SaleActionFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("refresh_now", false);
        bundle.putString("opportunity_id", opportunityID);
        bundle.putInt("action_type", type);
        bundle.putSerializable("action_data", dataList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null bundle leaves the fields at their defaults: null id and result, and actionType 0.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            opportunityId = bundle.getString("opportunity_id");
            actionType = bundle.getInt("action_type");
            stageListResult = (GetSaleActionStageListByIDResult) bundle.getSerializable("action_data");

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading arguments here, before onViewCreated, means actionType and stageListResult are
        // set by the time the view uses them.
        readArguments(getArguments());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_saleaction_list_frag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both pull actions are off because onLoadMore and onRefresh do nothing.
        getListView().setPullLoadEnable(false);
        getListView().setPullRefreshEnable(false);

        // updateStageList uses this reference, so it can only run after onViewCreated.
        flowLayout = (VFlowLayout) view.findViewById(R.id.v_flow);
        flowLayout.setDividerDp(12);
        flowLayout.setMargins(12, 12, 12, 60);

        if (actionType == 1) {
            setEmptyText("暂无售前流程");
        } else {
            setEmptyText("暂无售后流程");
        }
        getEmptyView().setImageMarginTop(120);
        updateStageList(stageListResult);
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    /**
     * Needs a non-null result and a created view; with type 1 and a non-empty stage list,
     * result.opportunity must also be non-null. The new result is stored first, so the fragment
     * keeps the caller's object.
     */
    public void updateStageList(GetSaleActionStageListByIDResult result) {
        this.stageListResult = result;
        //售前流程 进行中 阶段中过滤阶段
        if (actionType == 1) {
            // Filtering runs only when there are stages and the opportunity's mStatus is not 1.
            if (stageListResult.saleActionStageInfoList != null &&
                    stageListResult.saleActionStageInfoList.size() != 0 && stageListResult.opportunity.mStatus != 1) {

                List<OpportunitySaleActionStageInfo> removeStageList = new ArrayList<>();
                // The current stage's flag is taken from the whole list and the current stage id,
                // then mapped to a status that each stage is compared against.
                int stageFlag = SaleActionUtil.getStageFlag(stageListResult.saleActionStageInfoList, stageListResult.saleActionStageID);
                OpportunityStatus currentStatus = OpportunityStatus.getOpportunityStatus(stageFlag);

                for (OpportunitySaleActionStageInfo info : stageListResult.saleActionStageInfoList) {
                    OpportunityStatus statusFlag = OpportunityStatus.getOpportunityStatus(info.stageFlag);
                    // A stage is dropped only when neither the current status nor its own is
                    // RUNNING and the two differ. Example: with current status X, stages in
                    // RUNNING or X stay and a stage in another status Y is removed; if the current
                    // status is RUNNING, nothing is removed.
                    if (currentStatus != OpportunityStatus.RUNNING && statusFlag != OpportunityStatus.RUNNING && statusFlag != currentStatus) {
                        removeStageList.add(info);
                    }
                }
                // Removal waits until after the loop because removing during the for-each would
                // throw ConcurrentModificationException; it changes the result's own list.
                for (OpportunitySaleActionStageInfo remove : removeStageList) {
                    stageListResult.saleActionStageInfoList.remove(remove);
                }
            }
        }

        // Old nodes are cleared first, so a repeated call replaces the nodes rather than adding to
        // them.
        flowLayout.clearNodes();
        // One node per remaining stage, in list order; a null stage list gives no nodes and shows
        // the empty view.
        SaleActionRender render = new SaleActionRender(getContext(), stageListResult, actionType);
        List<SaleActionNode> nodeList = new ArrayList<>();
        if (stageListResult.saleActionStageInfoList != null) {
            for (int i = 0; i < stageListResult.saleActionStageInfoList.size(); i++) {
                SaleActionNode node = render.createNode(stageListResult.saleActionStageInfoList.get(i));
                nodeList.add(node);
            }
        }
        for (SaleActionNode node : nodeList) {
            flowLayout.addNode(node);
        }
        if (flowLayout.isEmpty()) {
            getEmptyView().setVisibility(View.VISIBLE);
        } else {
            getEmptyView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Returns true unconditionally; updateStageList sets the empty view from the flow layout's
     * contents.
     */
    @Override
    public boolean isEmpty() {
        return true;
    }
}
