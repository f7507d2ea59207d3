/*
 * Serializable bean for one step of a running approval instance, filled by fastjson from fields M1
 * to M10. Among its fields are the approver, that approver's type, whether the approver is
 * stopped, and the step's level and creation time. WorkFlowStepInfo has a constructor that builds
 * a definition step from this bean, copying the approver, level and time.
 */
package com.sybefen.plugin.crm.workflow.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;

import java.io.Serializable;

//订单或者贸易审核流程实例
public class WorkFlowDataInfo implements Serializable {
    @JSONField(name = "M1")
    public String workFlowDataID;

    @JSONField( name = "M2")
    public String workFlowID;

    @JSONField( name = "M3")
    public String dataID;

    @JSONField( name = "M4")
    public AEmpShortEntity aEmpShortEntity;

    @JSONField( name = "M5")
    public int level;

    @JSONField( name = "M6")
    public int status;

    @JSONField( name = "M7")
    public long createTime;

    //待审核用户ID
    @JSONField( name = "M8")
    public int approverID;

    //approverType：E_APPROVER_TYPE_EMP = 1 ， E_APPROVER_TYPE_FINANCE=2 ,E_APPROVER_TYPE_MANAGER=3
    @JSONField( name = "M9")
    public int approverType;

    //待审核人是否停用
    @JSONField( name = "M10")
    public boolean isApproverStopped;


    /**
     * These constants carry the approverType values noted above and the same numbers as in
     * WorkFlowStepInfo, so a value can be compared with either set.
     */
    public static final int APPROVER_TYPE_EMP = 1;
    public static final int APPROVER_TYPE_FINANCE = 2;
    public static final int APPROVER_TYPE_MANAGER = 3;

    /**
     * Leaves every field at its default: null, 0 or false.
     */
    public WorkFlowDataInfo() {

    }

    /**
     * fastjson calls this constructor when deserializing. Each parameter is bound by its JSONField
     * name, not by its position, so these names must stay in step with the field annotations
     * above.
     */
    @JSONCreator
    public WorkFlowDataInfo(@JSONField(name = "M1") String workFlowDataID,
                            @JSONField(name = "M2") String workFlowID,
                            @JSONField(name = "M3") String dataID,
                            @JSONField(name = "M4") AEmpShortEntity aEmpShortEntity,
                            @JSONField(name = "M5") int level,
                            @JSONField(name = "M6") int status,
                            @JSONField(name = "M7") long createTime,
                            @JSONField(name = "M8") int approverID,
                            @JSONField(name = "M9") int approverType,
                            @JSONField(name = "M10") boolean isApproverStopped) {

        this.workFlowDataID = workFlowDataID;
        this.workFlowID = workFlowID;
        this.dataID = dataID;
        this.aEmpShortEntity = aEmpShortEntity;
        this.level = level;
        this.status = status;
        this.createTime = createTime;
        this.approverID = approverID;
        this.approverType = approverType;
        this.isApproverStopped = isApproverStopped;
    }

}
