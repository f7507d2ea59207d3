/*
 * Turns workflow server responses into lists of ApproveNodeData for display. convertDetailResult
 * passes each detail task through convertApprovalTask, which fills titles, descriptions and an
 * ordered opinion list. It then stamps instance-wide fields on every node and may append a
 * trailing detail node. convertProgressResult builds lighter nodes from the progress response and
 * labels them through setNodeDescription. User names, department names and avatars come from Shell
 * lookups, so the text in the results depends on the host contacts being reachable.
 * findCurrentNodeIndex picks the node a caller should focus in either list.
 */
package com.mibetra.fs.workflow.utils;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.workflow.adapters.beans.InProgressPersonBean;
import com.mibetra.fs.workflow.adapters.beans.NodeUserInfo;
import com.mibetra.fs.workflow.adapters.beans.TransferInfoBean;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.beans.ApproveNodeStatus;
import com.mibetra.fs.workflow.beans.ApproveNodeType;
import com.mibetra.fs.workflow.beans.ApproveOpinion;
import com.mibetra.fs.workflow.beans.ApproveTaskState;
import com.mibetra.fs.workflow.http.instance.beans.GetDetailByInstanceIdResult;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 审批流数据转换类
 *
 */
public class ApproveFlowDataConverter {

    /**
     * 转换具体的任务节点数据
     *
     * @param source 服务器数据
     * @return 审批流节点
     */
    public static ApproveNodeData convertApprovalTask(GetDetailByInstanceIdResult.MApprovalTask source) {
        // Builds one node from a detail task; nodeType and nodeStatus are set first because every
        // later branch reads them.
        ApproveNodeData target = new ApproveNodeData();
        target.nodeId = source.getId();
        target.activityId = source.getActivityId();
        target.nodeStatus = ApproveNodeStatus.getApproveNodeStatus(source.getState());
        target.nodeType = ApproveNodeType.getApproveNodeType(source.getType());
        target.errMsg = source.getErrMsg();
        target.time = TimeUtils.formatTime(source.getModifyTime());
        // Transfer records are added before opinions; TransferInfoBean.create may return null, and
        // those entries are skipped.
        if (source.hasTransferInfoList()) {
            int size = source.transferInfos.size();
            for (int i = 0; i < size; i++) {
                TransferInfoBean transferInfoBean = TransferInfoBean.create(source.transferInfos.get(i));
                if (transferInfoBean != null) {
                    target.addBaseAOpinion(transferInfoBean);
                }
            }
        }
        List<GetDetailByInstanceIdResult.MApprovalTask.MApprovalOpinion> opinions = source.getOpinions();
        if (opinions != null && opinions.size() != 0) {
            int size = opinions.size();
            for (int i = 0; i < size; i++) {
                GetDetailByInstanceIdResult.MApprovalTask.MApprovalOpinion mApprovalOpinion = opinions.get(i);
                // Each opinion is added even when the user lookup returns null; in that case only
                // the reply time passed to the constructor is given to it.
                ApproveOpinion opinion = new ApproveOpinion(mApprovalOpinion.getReplyTime());
                User user = Shell.getUser(mApprovalOpinion.getUserId());
                if (user != null) {
                    opinion.userName = user.getName();
                    opinion.departmentName = Shell.getDepartmentNames(mApprovalOpinion.getUserId());
                    // The opinion's own action type decides its status, not the task's state.
                    opinion.status = ApproveNodeStatus.getApproveNodeStatus(mApprovalOpinion.getActionType());
                    opinion.time2 = TimeUtils.formatTime(mApprovalOpinion.getReplyTime());
                    opinion.opinion = mApprovalOpinion.getOpinion();
                    opinion.userId = mApprovalOpinion.getUserId();
                }
                target.addBaseAOpinion(opinion);
            }
        }

        // Stays null unless the node is a multi-approver node that is in progress or sent back and
        // the server flags pending people; it is appended only after the sort below, so it ends up
        // last.
        InProgressPersonBean inProgressPersonBean = null;
        if ((target.nodeType == ApproveNodeType.ONE_PASS || target.nodeType == ApproveNodeType.ALL_PASS)
                && ((target.nodeStatus == ApproveNodeStatus.IN_PROGRESS) || (target.nodeStatus == ApproveNodeStatus.GO_BACK))// 如果是当前节点或者是回退节点，则需要处理未审批人员
                && source.hasUncompletedPersons()// 存在未审批人员标记
                ) {
            inProgressPersonBean = new InProgressPersonBean();
            // The heading shown above the pending people depends on whether the node is current or
            // was sent back.
            if (target.nodeStatus == ApproveNodeStatus.IN_PROGRESS) {
                inProgressPersonBean.title = "以下人员正在审批";
            } else if (target.nodeStatus == ApproveNodeStatus.GO_BACK) {
                inProgressPersonBean.title = "以下人员未审批";
            }
            // Pending ids are ints and are turned into strings for the lookup; people whose lookup
            // returns null are left out.
            for (int person : source.uncompletedPersons) {
                User user = Shell.getUser(String.valueOf(person));
                if (user != null) {
                    NodeUserInfo nodeUserInfo = new NodeUserInfo(String.valueOf(person), user.getName());
                    inProgressPersonBean.addPerson(nodeUserInfo);
                }
            }
        }

        // This runs before the sort, so the node's opinion is the first one in server order.
        if (opinions != null && !opinions.isEmpty()) {
            target.opinion = opinions.get(0).getOpinion();
        }

        // Multi-approver nodes get a fixed title and a headcount, for example three candidate ids
        // give a count of 3. Submitter, single and end nodes instead show one person's name,
        // departments and avatar.
        if (target.nodeType == ApproveNodeType.ONE_PASS) {
            target.mainTitle = "多人审批";
            if (source.hasCandidateIds()) {
                target.subTitle = "共" + source.getCandidateIds().size() + "人";
            }
            target.desc = "任意一位审批人确认即可通过";
        } else if (target.nodeType == ApproveNodeType.ALL_PASS) {
            target.mainTitle = "会签审批";
            if (source.hasCandidateIds()) {
                target.subTitle = "共" + source.getCandidateIds().size() + "人";
            }
            target.desc = "所有审批人确认才可通过";
        } else if (target.nodeType == ApproveNodeType.SUBMITER || target.nodeType == ApproveNodeType.SINGLE || target.nodeType == ApproveNodeType.END) {
            String takeOrderUserId = null;
            // The first candidate id wins; with no candidates the first opinion's author is used,
            // and with neither the titles stay unset.
            if (source.hasCandidateIds()) {
                takeOrderUserId = source.getCandidateIds().get(0);
            } else {
                takeOrderUserId = (opinions != null && !opinions.isEmpty()) ? opinions.get(0).getUserId() : null;
            }
            if (takeOrderUserId != null) {
                User user = Shell.getUser(takeOrderUserId);
                if (user != null) {
                    target.mainUserId = takeOrderUserId;
                    target.mainTitle = user.getName();
                    target.subTitle = Shell.getDepartmentNames(takeOrderUserId);
                    target.headImgUrl = user.getImageUrl();
                }
            }
        }

        // A scheduled node always shows the pending label, overriding any description the type
        // branches set above.
        if (target.nodeStatus == ApproveNodeStatus.SCHEDULE) {
            target.desc = "待批复";
        }

        // Collections.sort uses the elements' natural ordering, so transfer records and opinions
        // must be comparable with each other.
        if (target.hasMultiOpinionNodeType()) {
            Collections.sort(target.getAOpinionList());
        }

        if (inProgressPersonBean != null) {
            target.addBaseAOpinion(inProgressPersonBean);
        }
        return target;
    }


    /**
     * 动态转换节点数据
     *
     * @param instanceResult 实例数据
     * @return 审批流节点列表
     */
    public static ArrayList<ApproveNodeData> convertProgressResult(ProgressResult.MInstanceResult instanceResult) {
        // Returns an empty list, never null, when the result is null or has no current tasks.
        ArrayList<ApproveNodeData> approveNodeDatas = new ArrayList<>();
        if (instanceResult != null && instanceResult.hasCurrTaks()) {
            for (ProgressResult.MInstanceResult.MTaskDetail taskDetail : instanceResult.getCurTasks()) {
                ApproveNodeData target = new ApproveNodeData();
                target.instanceId = instanceResult.getId();
                target.nodeId = taskDetail.getId();
                target.activityId = taskDetail.getActivityId();
                target.nodeStatus = ApproveNodeStatus.getApproveNodeStatus(taskDetail.getState());
                target.nodeType = ApproveNodeType.getApproveNodeType(taskDetail.getType());
                target.errMsg = taskDetail.getErrMsg();
                // 单个人审批和提交人节点
                if (target.nodeType == ApproveNodeType.SINGLE || target.nodeType == ApproveNodeType.SUBMITER) {
                    // Only the first assignee is kept; for SINGLE nodes setNodeDescription looks
                    // this id up to get the displayed name.
                    if (taskDetail.getAssigneePerson() != null && !taskDetail.getAssigneePerson().isEmpty()) {
                        target.submiterId = String.valueOf(taskDetail.getAssigneePerson().get(0)); // 提交人id
                    }
                }
                target.submitTime = TimeUtils.formatTime(taskDetail.getModifyTime());

                // The current flag comes from the task's approve state, separately from
                // nodeStatus.
                target.isCurrentNode = taskDetail.getApproveTaskState() == ApproveTaskState.IN_PROGRESS;

                // Must run after nodeType, nodeStatus and submiterId are set, because
                // setNodeDescription reads all three.
                setNodeDescription(target, instanceResult);// 设置节点描述

                approveNodeDatas.add(target);
            }

            // When the server reports more tasks, one placeholder DETAIL node is appended; it has
            // no task id and its activityId is the fixed value 1.
            if (instanceResult.isHasMoreTask()) {
                ApproveNodeData t = new ApproveNodeData();
                t.nodeType = ApproveNodeType.DETAIL;
                t.nodeStatus = ApproveNodeStatus.DETAIL;
                t.activityId = "1";

                setNodeDescription(t, instanceResult);// 设置节点描述

                approveNodeDatas.add(t);
            }
        }

        return approveNodeDatas;
    }

    /**
     * Picks a description by node type, with an error label for any other type such as END, then
     * lets SCHEDULE status override it. For example, a scheduled ONE_PASS node ends with the
     * pending label, not the multi-approver one.
     */
    private static void setNodeDescription(ApproveNodeData approveNodeData, ProgressResult.MInstanceResult instanceResult) {
        if (approveNodeData.nodeType == ApproveNodeType.SINGLE) {
            // A null lookup, for instance outside the host app, gives a placeholder employee
            // label.
            User user = Shell.getUser(approveNodeData.submiterId);
            // 异常情况
            approveNodeData.desc = user != null ? user.getName() : "异常员工";
        } else if (approveNodeData.nodeType == ApproveNodeType.ONE_PASS) {
            approveNodeData.desc = "多人审批";
        } else if (approveNodeData.nodeType == ApproveNodeType.ALL_PASS) {
            approveNodeData.desc = "会签审批";
        } else if (approveNodeData.nodeType == ApproveNodeType.SUBMITER) {// 提交人节点，也就是对象触发类型
            // Submitter nodes are labeled with the instance's trigger name.
            approveNodeData.desc = instanceResult.getTriggerName();
        } else if (approveNodeData.nodeType == ApproveNodeType.DETAIL) {
            approveNodeData.desc = "后续节点";
        } else {
            approveNodeData.desc = "异常审批";
        }
        if (approveNodeData.nodeStatus == ApproveNodeStatus.SCHEDULE) {
            approveNodeData.desc = "待批复";
        }
    }

    /**
     * 审批流转换详情数据
     *
     * @param approveFlowResult
     */
    public static ArrayList<ApproveNodeData> convertDetailResult(GetDetailByInstanceIdResult approveFlowResult) {
        // Returns an empty list when the result or its task list is null.
        ArrayList<ApproveNodeData> approveNodeDatas = new ArrayList<>();

        if (approveFlowResult != null && approveFlowResult.getTasks() != null) {
            // Tracks whether any task is an END node; the trailing detail node is only built when
            // none is.
            boolean hasEndNode = false;
            List<GetDetailByInstanceIdResult.MApprovalTask> tasks = approveFlowResult.getTasks();
            for (int i = 0; i < tasks.size(); i++) {
                GetDetailByInstanceIdResult.MApprovalTask task = tasks.get(i);
                // convertApprovalTask sets the per-task fields; the instance-level fields copied
                // below are identical on every node.
                ApproveNodeData target = convertApprovalTask(task);
                target.instanceId = approveFlowResult.getId();
                target.submiterId = String.valueOf(approveFlowResult.getApplicantId());
                target.submitTime = TimeUtils.formatTime(approveFlowResult.getApplyTime());
                target.triggerType = approveFlowResult.getTriggerType();
                target.entityId = approveFlowResult.getEntityId();
                target.entityName = approveFlowResult.getEntityName();
                target.objectId = approveFlowResult.getObjectId();
                target.objectName = approveFlowResult.getObjectName();

                // 是否是当前节点
                target.isCurrentNode = task.getApproveTaskState() == ApproveTaskState.IN_PROGRESS;

                if (ApproveNodeType.END == target.nodeType) {
                    hasEndNode = true;
                }
                approveNodeDatas.add(target);
            }

            // 如果没有结束标记，而且后续有查看详情那么构造一个查看详情节点
            if (!hasEndNode && approveFlowResult.hasMoreOptions()) {
                // Only the first more-option is used, and its name becomes the placeholder's main
                // title.
                GetDetailByInstanceIdResult.MMoreOption option = approveFlowResult.getMoreOptions().get(0);

                ApproveNodeData t = new ApproveNodeData();
                t.instanceId = approveFlowResult.getId();
                t.submiterId = String.valueOf(approveFlowResult.getApplicantId());
                t.submitTime = TimeUtils.formatTime(approveFlowResult.getApplyTime());
                t.entityId = approveFlowResult.getEntityId();
                t.entityName = approveFlowResult.getEntityName();
                t.objectId = approveFlowResult.getObjectId();
                t.objectName = approveFlowResult.getObjectName();
                t.nodeType = ApproveNodeType.DETAIL;
                t.nodeStatus = ApproveNodeStatus.DETAIL;
                t.mainTitle = option.getName();// 主要显示的标题
                approveNodeDatas.add(t);
            }
        }

        return approveNodeDatas;
    }

    /**
     * 从审批流数据中获取当前审批节点的下标。
     *
     * @param nodes 审批流数据
     * @return 成功返回当前节点的下标，否则返回-1
     */
    public static int findCurrentNodeIndex(ArrayList<ApproveNodeData> nodes) {
        // Returns the first node flagged as current; failing that, it scans from the end for the
        // last node that passed, was rejected or errored. For example, with statuses PASS, PASS,
        // SCHEDULE and no current flag the result is 1; with no match it is -1.
        if (nodes == null || nodes.size() == 0) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).isCurrentNode) {
                index = i;
                break;
            }
        }
        // 在审批进度中定位
        // 当前节点已经审批完成,查询最近的一个重要节点
        // 业务逻辑：最后一个下标=（通过和拒绝）
        if (index == -1) {
            // Scans backwards so that the most recent finished node is chosen.
            for (int i = nodes.size() - 1; i >= 0; i--) {
                ApproveNodeData node = nodes.get(i);
                if (node.nodeStatus == ApproveNodeStatus.PASS
                        || node.nodeStatus == ApproveNodeStatus.REJECT || node.nodeStatus == ApproveNodeStatus.ERROR) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
}
