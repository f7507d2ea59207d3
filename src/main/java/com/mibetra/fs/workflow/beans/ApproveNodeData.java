/*
 * Serializable model of one flow chart node as the view holders read it: display texts, status and
 * type, and the opinions attached to the node. addBaseAOpinion stores each opinion and also
 * records which opinion types have been seen. hasOpinionNodeType and hasMultiOpinionNodeType query
 * that record. The expand flag and the container heights are kept alongside for views to read and
 * write.
 */
package com.mibetra.fs.workflow.beans;

import android.view.ViewGroup;

import com.mibetra.fs.workflow.adapters.beans.BaseAOpinion;
import com.mibetra.fs.workflow.enums.OpinionNodeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApproveNodeData implements Serializable {
    public String headImgUrl;
    public String mainTitle;
    public String subTitle;
    public String time;
    //节点状态
    public ApproveNodeStatus nodeStatus;
    public String errMsg;
    public String submitTime;
    public String submiterId;
    //主用户id
    public String mainUserId;
    //节点id
    public String nodeId;
    //实例id
    public String instanceId;
    //意见
    public String opinion;
    public TriggerType triggerType;
    //描述
    public String desc;
    //相关实体
    public String entityName;
    //相关实体id
    public String entityId;
    //审核对象
    public String objectName;
    public String objectId;
    //节点类型
    public ApproveNodeType nodeType;
    //当前操作流程id
    public String activityId;
    public boolean isCurrentNode = false;
    //当前节点所有审批信息
    private List<BaseAOpinion> mAOpinionList;
    //当前审批节点审批类型的集合
    private List<OpinionNodeType> mTypeList = new ArrayList<>();

    public boolean hasAOpinionList() {
        return mAOpinionList != null && !mAOpinionList.isEmpty();
    }
    public List<BaseAOpinion> getAOpinionList() {
        return mAOpinionList;
    }

    /**
     * Null arguments are ignored. Otherwise the type is recorded before the opinion is appended to
     * the list.
     */
    public void addBaseAOpinion(BaseAOpinion baseAOpinion) {
        if (baseAOpinion != null) {
            if (mAOpinionList == null) {
                mAOpinionList = new ArrayList<>();
            }
            if (!mTypeList.contains(baseAOpinion.getType())) {
                mTypeList.add(baseAOpinion.getType());
            }
            mAOpinionList.add(baseAOpinion);
        }
    }

    /**
     * 是否有某种类型的Opinion
     */
    public boolean hasOpinionNodeType(OpinionNodeType opinionType) {
        return mTypeList.contains(opinionType);
    }
    /**
     * 是否有多种类型的Opinion
     */
    public boolean hasMultiOpinionNodeType() {
        // True once two distinct types have been added, while repeats of one type keep it false.
        return mTypeList.size() > 1;
    }

    /**
     * 记录扩展的状态
     */
    private boolean mIsExpandStatus = true;
    /**
     * 扩展时的高度
     */
    private int mContainerExpandHeight = 0;
    /**
     * 记录当前容器的高度
     */
    private int mContainerCurrHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Nodes start in the expanded state.
     */
    public boolean isExpandStatus() {
        return mIsExpandStatus;
    }

    public void setExpandStatus(boolean expandStatus) {
        mIsExpandStatus = expandStatus;
    }

    /**
     * Stays 0 until a caller sets it.
     */
    public int getContainerExpandHeight() {
        return mContainerExpandHeight;
    }

    public void setContainerExpandHeight(int containerExpandHeight) {
        mContainerExpandHeight = containerExpandHeight;
    }

    /**
     * Starts as WRAP_CONTENT, a negative layout constant rather than a pixel height.
     */
    public int getContainerCurrHeight() {
        return mContainerCurrHeight;
    }

    public void setContainerCurrHeight(int containerCurrHeight) {
        mContainerCurrHeight = containerCurrHeight;
    }
}
