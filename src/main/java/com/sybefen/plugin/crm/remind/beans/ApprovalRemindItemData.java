/*
 * Plain serializable holder for one approval reminder entry: applicant and times, flow and
 * instance, the approved object, paging values, reminder key type and current node status. It has
 * no logic, so callers fill and read the public fields directly, and unset times stay zero.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.mibetra.fs.workflow.beans.ApproveNodeStatus;
import com.sybefen.plugin.crm.crmremind.CrmRemindKeyType;

import java.io.Serializable;

public class ApprovalRemindItemData implements Serializable {
    //审批发起人
    public String applicantId;
    //审批发起时间
    public long applyTime;
    //任务创建时间
    public long createTime;
    //任务结束时间
    public long endTime;
    //流程标题名称
    public String flowName;
    //流程id
    public String instanceId;
    // 流程实例名字
    public String instanceName;
    //最后更新时间
    public long lastUpdateTime;
    //当前审批的对象Id
    public String objId;
    //审批对象名称
    public String objName;
    //审批对象类型
    public String objType;

    public int pageNum;
    public int pageSize;
    //任务标签名称
    public String title;
    //实体名称
    public String entityName;
    public CrmRemindKeyType remindKeyType;
    public String objNameTitle;

    //当前审批状态
    public ApproveNodeStatus status;
}
