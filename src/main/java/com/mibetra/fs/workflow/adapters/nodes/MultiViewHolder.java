/*
 * Draws a multi-approver node with a collapsible container of opinion entries. bind fills the
 * title and description, then rebuilds the container from the node's opinion list, choosing a view
 * per entry kind with a 16dp spacer between entries. The expand flag and both heights live on the
 * ApproveNodeData, not the holder, so a recycled row takes on the node's own state. The arrow
 * click animates the container between 0 and the stored expanded height, saving each frame back to
 * the node. Names tapped in transfer and pending-person entries go through userClickCallback.
 */
package com.mibetra.fs.workflow.adapters.nodes;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.adapters.beans.BaseAOpinion;
import com.mibetra.fs.workflow.adapters.beans.InProgressPersonBean;
import com.mibetra.fs.workflow.adapters.beans.NodeUserInfo;
import com.mibetra.fs.workflow.adapters.beans.TransferInfoBean;
import com.mibetra.fs.workflow.adapters.callback.OnUserClickCallback;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.beans.ApproveOpinion;
import com.mibetra.fs.workflow.enums.OpinionNodeType;
import com.mibetra.fs.workflow.utils.Shell;
import com.mibetra.fs.workflow.views.ApprovalInProgressPersonLayout;
import com.mibetra.fs.workflow.views.ApprovalTransferInfoLayout;
import com.mibetra.fs.workflow.views.ApproveFlowNodeOpinionView;
import com.mibetra.fs.workflow.views.ApproveFlowNodeTitleView;
import com.lidroid.xutils.util.ReflectXUtils;

import java.util.List;

public class MultiViewHolder extends BaseViewHolder {
    public ApproveFlowNodeTitleView titleView;
    public TextView descText;
    public View containerLayout;
    public LinearLayout opinionContainer;
    public ImageView arrowView;

    public MultiViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, R.layout.item_approve_flow_node_type_multi, parent);

        titleView = (ApproveFlowNodeTitleView)findViewById(R.id.title);
        descText = (TextView)findViewById(R.id.desc);
        containerLayout = findViewById(R.id.opinionContainerLayout);
        opinionContainer = (LinearLayout)findViewById(R.id.opinionContainer);
        arrowView = (ImageView)findViewById(R.id.imgArrow);
    }

    @Override
    public void bind(final ApproveNodeData nd, int index, int allLength) {
        super.bind(nd, index, allLength);

        headView.setStatus(nd.nodeStatus);
        titleView.setTexts(nd.mainTitle, nd.subTitle);
        descText.setText(nd.desc);

        // The arrow shows only when there are entries; its image follows the node's expand flag.
        boolean hasAOpinion = nd.hasAOpinionList();
        setArrowImage(nd.isExpandStatus());
        arrowView.setVisibility(hasAOpinion ? View.VISIBLE : View.GONE);
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full height is measured when an open node is first collapsed, while it is
                // still laid out; a stored height is never remeasured.
                if (nd.isExpandStatus() && nd.getContainerExpandHeight() <= 0) {
                    nd.setContainerExpandHeight(containerLayout.getHeight());
                }

                // The flag is flipped before animating because animateExpand reads the new state
                // to choose a direction.
                nd.setExpandStatus(!nd.isExpandStatus());
                animateExpand(nd);
            }
        });

        // Cleared on each bind because a recycled holder may still hold another node's entries.
        opinionContainer.removeAllViews();
        // Restores the node's saved height, so a node the animation left at 0 stays collapsed when
        // rebound.
        setContainerHeight(nd.getContainerCurrHeight());

        opinionContainer.setVisibility(hasAOpinion ? View.VISIBLE : View.GONE);
        if (hasAOpinion) {
            int realIndex = 0;
            List<BaseAOpinion> opinions = nd.getAOpinionList();
            for (BaseAOpinion opinion : opinions) {
                // realIndex counts only entries that produced a view, so unknown kinds add neither
                // a view nor a spacer; three known entries give two spacers.
                if (realIndex > 0) { //添加间隔区域
                    opinionContainer.addView(new Space(getContext()),
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.dip2px(16f)));
                }

                if (OpinionNodeType.AOpinion == opinion.getType()) {
                    // Entries of kind AOpinion are cast to ApproveOpinion to reach the user and
                    // opinion fields.
                    final ApproveOpinion aOpinion = (ApproveOpinion) opinion;
                    ApproveFlowNodeOpinionView aOpinionView = new ApproveFlowNodeOpinionView(getContext());
                    aOpinionView.setOnTitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The opinion author's userId is parsed to an int for the profile
                            // screen.
                            Shell.openUserInfo(getContext(), ReflectXUtils.parseInt(aOpinion.userId));
                        }
                    });
                    aOpinionView.setNodeInfo(aOpinion.userName, aOpinion.departmentName, aOpinion.time2, aOpinion.opinion);
                    aOpinionView.setSmallStyle();
                    aOpinionView.setStatus(aOpinion.status);
                    opinionContainer.addView(aOpinionView);
                    realIndex++;
                } else if (OpinionNodeType.Transfer == opinion.getType()) {
                    TransferInfoBean transferInfo = (TransferInfoBean) opinion;
                    ApprovalTransferInfoLayout transferInfoLayout = new ApprovalTransferInfoLayout(getContext());
                    transferInfoLayout.setIconVisible(true);
                    transferInfoLayout.setTimeText(transferInfo.timeText);
                    transferInfoLayout.setTransferInfo(transferInfo, userClickCallback);
                    opinionContainer.addView(transferInfoLayout);
                    realIndex++;
                } else if (OpinionNodeType.InProgressPerson == opinion.getType()) {
                    InProgressPersonBean inProgressPerson = (InProgressPersonBean) opinion;
                    ApprovalInProgressPersonLayout inProgressPersonLayout = new ApprovalInProgressPersonLayout(getContext());
                    // The pending-person layout takes the node's status rather than anything on
                    // the entry.
                    inProgressPersonLayout.setStatus(nd.nodeStatus);
                    inProgressPersonLayout.setTitle(inProgressPerson.title);
                    inProgressPersonLayout.setPersons(inProgressPerson.getPersons(), userClickCallback);
                    opinionContainer.addView(inProgressPersonLayout);
                    realIndex++;
                }
            }
        }
    }

    /**
     * Shared by every transfer and pending-person layout this holder builds; it parses the tapped
     * user's id to an int and opens that profile.
     */
    private OnUserClickCallback userClickCallback = new OnUserClickCallback() {
        @Override
        public void onUserClick(NodeUserInfo userInfo) {
            Shell.openUserInfo(getContext(), ReflectXUtils.parseInt(userInfo.userId));
        }
    };

    private void animateExpand(final ApproveNodeData nd) {
        // Opening runs from 0 to the expanded height, and closing runs the other way; a stored 300
        // on collapse animates from 300 to 0 over 250 ms.
        int startHeight = nd.isExpandStatus() ? 0 : nd.getContainerExpandHeight();
        final int endHeight = nd.isExpandStatus() ? nd.getContainerExpandHeight() : 0;
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int valueToHeight = (int)animation.getAnimatedValue();
                setContainerHeight(valueToHeight);

                // Each frame's height is saved on the node, so a rebind during the animation
                // resumes from that height.
                nd.setContainerCurrHeight(valueToHeight);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The arrow changes only when the animation ends, and the saved height is pinned
                // to the target.
                setArrowImage(nd.isExpandStatus());

                nd.setContainerCurrHeight(endHeight);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void setArrowImage(boolean isExpand) {
        arrowView.setImageResource(isExpand ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
    }

    /**
     * Sets a fixed pixel height on the container, overriding the height declared in the layout.
     */
    private void setContainerHeight(int height) {
        ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
        layoutParams.height = height;
        containerLayout.setLayoutParams(layoutParams);
    }
}
