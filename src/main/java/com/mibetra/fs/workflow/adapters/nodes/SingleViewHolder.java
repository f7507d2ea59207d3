/*
 * Binds one single-approver node of the approval flow chart to its inflated row. bind first lets
 * the base holder do its shared work. It then rebuilds the transfer section from the node's
 * opinion list, and fills the head, title, status and opinion views from the node's fields. Every
 * transfer row shares userClickCallback, which opens the profile of the tapped user.
 */
package com.mibetra.fs.workflow.adapters.nodes;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.adapters.beans.BaseAOpinion;
import com.mibetra.fs.workflow.adapters.beans.NodeUserInfo;
import com.mibetra.fs.workflow.adapters.beans.TransferInfoBean;
import com.mibetra.fs.workflow.adapters.callback.NodeClickListener;
import com.mibetra.fs.workflow.adapters.callback.OnUserClickCallback;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.enums.OpinionNodeType;
import com.mibetra.fs.workflow.utils.Shell;
import com.mibetra.fs.workflow.views.ApprovalTransferInfoLayout;
import com.mibetra.fs.workflow.views.ApproveFlowNodeStatusView;
import com.mibetra.fs.workflow.views.ApproveFlowNodeTitleView;
import com.lidroid.xutils.util.ReflectXUtils;

/**
 * 单人审批流程图节点
 */

public class SingleViewHolder extends BaseViewHolder {

    /**
     * Rebuilt on every bind, and shown only when the node carries at least one Transfer-type
     * opinion.
     */
    public LinearLayout transferContainer;//转让容器
    public ApproveFlowNodeTitleView titleView;
    public ApproveFlowNodeStatusView statusView;
    public TextView opinionView;

    public SingleViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        super(layoutInflater, R.layout.item_approve_flow_node_type_single, viewGroup);
        transferContainer = (LinearLayout) findViewById(R.id.transferContainer);
        titleView = (ApproveFlowNodeTitleView) findViewById(R.id.title);
        statusView = (ApproveFlowNodeStatusView) findViewById(R.id.status);
        opinionView = (TextView) findViewById(R.id.opinion);
    }

    @Override
    public void bind(ApproveNodeData data, int adapterPosition, int size) {
        super.bind(data, adapterPosition, size);
        // hasOpinionNodeType checks the type list kept by addBaseAOpinion, so this is true only if
        // an added opinion reported the Transfer type.
        boolean isTransferType = data.hasOpinionNodeType(OpinionNodeType.Transfer);//是否是转让
        // Holders are recycled, so rows left from the previously bound node must be cleared first,
        // or transfer rows would pile up across binds.
        transferContainer.removeAllViews();
        transferContainer.setVisibility(isTransferType ? View.VISIBLE : View.GONE);
        if (isTransferType) {
            int indexTransfer = 0;
            // Only TransferInfoBean entries become rows, and other opinion kinds in the same list
            // are skipped. The list is non-null here, because a Transfer type is recorded only
            // when an opinion is added.
            for (BaseAOpinion opinion : data.getAOpinionList()) {
                if (opinion instanceof TransferInfoBean) {
                    TransferInfoBean transferInfoBean = (TransferInfoBean) opinion;
                    // An 8dp Space goes between rows but not before the first, so three transfers
                    // give row, gap, row, gap, row.
                    if (indexTransfer > 0) {
                        transferContainer.addView(new Space(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FSScreen.dip2px(8.0f)));
                    }
                    ApprovalTransferInfoLayout transferInfoLayout = new ApprovalTransferInfoLayout(getContext());
                    transferInfoLayout.setTimeText(transferInfoBean.timeText);
                    transferInfoLayout.setTransferInfo(transferInfoBean, userClickCallback);
                    transferContainer.addView(transferInfoLayout);
                    indexTransfer++;
                }
            }
        }

        headView.setHeadImgUrl(data.headImgUrl);
        headView.setStatus(data.nodeStatus);
        titleView.setTexts(data.mainTitle, data.subTitle);
        statusView.setTitle(data.time);
        statusView.setStatus(data.nodeStatus);
        opinionView.setText(data.opinion);
        // Hidden for null or empty opinion text, so no blank line takes space in the row.
        opinionView.setVisibility(!TextUtils.isEmpty(data.opinion) ? View.VISIBLE : View.GONE);
        titleView.setOnClickListener(new NodeClickListener(data));
    }

    /**
     * Converts the user id string to an int for Shell.openUserInfo, and ReflectXUtils.parseInt
     * decides how a non-numeric id is handled.
     */
    private OnUserClickCallback userClickCallback = new OnUserClickCallback() {
        @Override
        public void onUserClick(NodeUserInfo userInfo) {
            Shell.openUserInfo(getContext(), ReflectXUtils.parseInt(userInfo.userId));
        }
    };
}
