// Stand-in for the host app's InventoryInfo: the plug-in's older copy (com.sybefen.plugin.crm.inventory.bean.InventoryInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

import java.io.Serializable;

/**
 * Serialized with fastjson under the short keys M1 to M22. Those keys, not the Java field names,
 * are the JSON contract, so a field can be renamed freely but changing a name attribute breaks
 * payloads that use the old key.
 */
public class InventoryInfo implements Serializable {

    @JSONField(name = "M1")
    public String visitFormRelationId;
    @JSONField(name = "M2")
    public String formTemplateId;
    @JSONField(name = "M3")
    public String visitId;
    @JSONField(name = "M4")
    public String formName;
    @JSONField(name = "M5")
    public String customerName;
    @JSONField(name = "M6")
    public String visitName;
    @JSONField(name = "M7")
    public String visitSettingId;
    @JSONField(name = "M8")
    public String customerId;
    @JSONField(name = "M9")
    public String subject;

    @JSONField(name = "M10")
    public long visitTime;
    @JSONField(name = "M11")
    public int status;
    @JSONField(name = "M12")
    public int creatorId;
    @JSONField(name = "M13")
    public String creatorName;
    @JSONField(name = "M14")
    public String department;
    @JSONField(name = "M15")
    public int ownerId;
    @JSONField(name = "M16")
    public String ownerName;
    @JSONField(name = "M17")
    public String ownerDepartment;
    @JSONField(name = "M18")
    public int actionStatus;
    @JSONField(name = "M19")
    public long createTime;
    @JSONField(name = "M20")
    public long actionUpdateTime;
    @JSONField(name = "M21")
    public int updatorId;
    @JSONField(name = "M22")
    public long updateTime;

    /**
     * No-arg form: every string field stays null and every numeric field stays 0.
     */
    public InventoryInfo() {
    }

    /**
     * fastjson builds instances through this constructor, matching JSON keys to parameters by
     * their JSONField names. Each parameter's key must equal the key on its field, or that value
     * lands in the wrong field or is dropped.
     */
    @JSONCreator //NOSONAR
    public InventoryInfo(
            @JSONField(name = "M1") String visitFormRelationId,
            @JSONField(name = "M2") String formTemplateId,
            @JSONField(name = "M3") String visitId,
            @JSONField(name = "M4") String formName,
            @JSONField(name = "M5") String customerName,
            @JSONField(name = "M6") String visitName,
            @JSONField(name = "M7") String visitSettingId,
            @JSONField(name = "M8") String customerId,
            @JSONField(name = "M9") String subject,
            @JSONField(name = "M10") long visitTime,
            @JSONField(name = "M11") int status,
            @JSONField(name = "M12") int creatorId,
            @JSONField(name = "M13") String creatorName,
            @JSONField(name = "M14") String department,
            @JSONField(name = "M15") int ownerId,
            @JSONField(name = "M16") String ownerName,
            @JSONField(name = "M17") String ownerDepartment,
            @JSONField(name = "M18") int actionStatus,
            @JSONField(name = "M19") long createTime,
            @JSONField(name = "M20") long actionUpdateTime,
            @JSONField(name = "M21") int updatorId,
            @JSONField(name = "M22") long updateTime) {
        this.visitFormRelationId = visitFormRelationId;
        this.formTemplateId = formTemplateId;
        this.visitId = visitId;
        this.formName = formName;
        this.customerName = customerName;
        this.visitName = visitName;
        this.visitSettingId = visitSettingId;
        this.customerId = customerId;
        this.subject = subject;
        this.visitTime = visitTime;
        this.status = status;
        this.creatorId = creatorId;
        this.creatorName = creatorName;
        this.department = department;
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.ownerDepartment = ownerDepartment;
        this.actionStatus = actionStatus;
        this.createTime = createTime;
        this.actionUpdateTime = actionUpdateTime;
        this.updatorId = updatorId;
        this.updateTime = updateTime;
        this.mShowVisitName = FieldAuthUtils.getShowStr(visitName);
    }

    // What the host's version adds:
    public String mShowVisitName;
}
