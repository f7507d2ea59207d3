/*
 * Feeds a ListView of approval-flow nodes by mapping each ApproveNodeData to one of seven row
 * kinds, each drawn by its own view holder that inflates a layout and binds the node.
 * getItemViewType picks the kind from the node's type and status. getView turns that number back
 * into NodeTypeEnum, and createViewHolder builds the matching holder for a new row. Recycled rows
 * reuse the holder stored in the view's tag. The whole list is replaced through setNodeList, which
 * also asks the list to redraw.
 */
package com.mibetra.fs.workflow.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mibetra.fs.workflow.adapters.nodes.BaseViewHolder;
import com.mibetra.fs.workflow.adapters.nodes.EndViewHolder;
import com.mibetra.fs.workflow.adapters.nodes.ErrorViewHolder;
import com.mibetra.fs.workflow.adapters.nodes.FlowConfigViewHolder;
import com.mibetra.fs.workflow.adapters.nodes.MultiViewHolder;
import com.mibetra.fs.workflow.adapters.nodes.ScheduleViewHolder;
import com.mibetra.fs.workflow.adapters.nodes.SingleViewHolder;
import com.mibetra.fs.workflow.adapters.nodes.SubmitterViewHolder;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.beans.ApproveNodeStatus;
import com.mibetra.fs.workflow.beans.ApproveNodeType;

import java.util.List;

public class ApproveFlowListAdapter extends BaseAdapter {
    /**
     * Row kinds whose numbers double as ListView view-type ids, so they must stay 0 to
     * values().length-1 to agree with getViewTypeCount.
     */
    public enum NodeTypeEnum {
        Submitter(0), //发起人
        Single(1), //单人审批
        Multi(2), //多人审批
        Schedule(3),
        FlowConfig(4), //流程详情配置
        End(5), //结束
        Error(6); //错误

        int type;
        NodeTypeEnum(int type) {
            this.type = type;
        }

        /**
         * Linear scan over the constants; any number without a match, such as 7, falls back to
         * Error rather than null.
         */
        public static NodeTypeEnum getNodeType(int type) {
            for (NodeTypeEnum nte : values()) {
                if (nte.type == type) {
                    return nte;
                }
            }

            return Error;
        }
    }

    private LayoutInflater inflater;

    public ApproveFlowListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Kept by reference; a null list counts as empty in getCount and getItem.
     */
    private List<ApproveNodeData> nodeList;
    public void setNodeList(List<ApproveNodeData> nodeList) {
        this.nodeList = nodeList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nodeList == null ? 0 : nodeList.size();
    }

    @Override
    public Object getItem(int position) {
        return nodeList == null ? null : nodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NodeTypeEnum type = NodeTypeEnum.getNodeType(getItemViewType(position));

        ApproveNodeData nd = (ApproveNodeData)getItem(position);
        BaseViewHolder bvh = null;
        // A new row gets a holder for its kind; a recycled convertView already carries its holder
        // in its tag, and the ListView only hands back views of the same view type, so the cast
        // matches the kind.
        if (convertView == null) {
            bvh = createViewHolder(parent, type);
        } else {
            bvh = (BaseViewHolder)convertView.getTag();
        }

        // Index and count let the holder hide the connector line on the last row.
        bvh.bind(nd, position, getCount());
        return bvh.getItemView();
    }

    private BaseViewHolder createViewHolder(ViewGroup parent, NodeTypeEnum type) {
        BaseViewHolder bvh = null;
        if (type == NodeTypeEnum.Submitter) {
            bvh = new SubmitterViewHolder(inflater, parent);
        } else if (type == NodeTypeEnum.Single) {
            bvh = new SingleViewHolder(inflater, parent);
        } else if (type == NodeTypeEnum.Multi) {
            bvh = new MultiViewHolder(inflater, parent);
        } else if (type == NodeTypeEnum.Schedule) {
            bvh = new ScheduleViewHolder(inflater, parent);
        } else if (type == NodeTypeEnum.FlowConfig) {
            bvh = new FlowConfigViewHolder(inflater, parent);
        } else if (type == NodeTypeEnum.End) {
            bvh = new EndViewHolder(inflater, parent);
        } else {
            bvh = new ErrorViewHolder(inflater, parent);
        }
        return bvh;
    }

    @Override
    public int getViewTypeCount() {
        // Seven, one per enum constant including Error.
        return NodeTypeEnum.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        ApproveNodeData nd = (ApproveNodeData)getItem(position);

        NodeTypeEnum result = NodeTypeEnum.Error;
        if (nd == null) {
            result = NodeTypeEnum.Error;
        } else if (nd.nodeType == ApproveNodeType.SUBMITER) {
            result = NodeTypeEnum.Submitter;
        } else if (nd.nodeType == ApproveNodeType.SINGLE) {
            if (nd.nodeStatus == ApproveNodeStatus.ERROR) {
                result = NodeTypeEnum.Error;
            } else {
                result = NodeTypeEnum.Single;
            }
        } else if (nd.nodeStatus == ApproveNodeStatus.SCHEDULE) {
            result = NodeTypeEnum.Schedule;
        } else if (nd.nodeType == ApproveNodeType.DETAIL) {
            result = NodeTypeEnum.FlowConfig;
        } else if (nd.nodeType == ApproveNodeType.ONE_PASS || nd.nodeType == ApproveNodeType.ALL_PASS) {
            if (nd.nodeStatus == ApproveNodeStatus.ERROR) {
                result = NodeTypeEnum.Error;
            } else {
                result = NodeTypeEnum.Multi;
            }
        } else if (nd.nodeType == ApproveNodeType.END) {
            result = NodeTypeEnum.End;
        } else {
            result = NodeTypeEnum.Error;
        }

        return result.type;
    }
}
