/*
 * Compact visit record with an ID, a subject, a status code, an ordering number and the creator.
 * It is keyed M1 to M6, so fastjson can build it through the annotated constructor or the public
 * fields.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 拜访概要信息.
 */
public class VisitSimpleInfo implements Serializable{
    @JSONField(name = "M1")
    public String visitId;
    @JSONField(name = "M2")
    public String subject;
    /**
     * A raw int; VisitStatus.getStatusByKey turns it into an enum and treats unknown codes as
     * NOT_FINISH.
     */
    @JSONField(name = "M3")
    public int status;
    /**
     * A plain int; no sorting is done here.
     */
    @JSONField(name = "M4")
    public int order;
    @JSONField(name = "M5")
    public int creatorId;
    @JSONField(name = "M6")
    public String creatorName;
    public VisitSimpleInfo(){}
    @JSONCreator
    public VisitSimpleInfo(@JSONField(name = "M1") String visitId, @JSONField(name = "M2") String subject, @JSONField(name = "M3") int status, @JSONField(name = "M4") int order, @JSONField(name = "M5") int creatorId, @JSONField(name = "M6") String creatorName) {
        this.visitId = visitId;
        this.subject = subject;
        this.status = status;
        this.order = order;
        this.creatorId = creatorId;
        this.creatorName = creatorName;
    }
}
