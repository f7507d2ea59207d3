/*
 * Describes one sale stage in the pipeline view: its ID, name, order, flags, counts and status
 * codes, read by fastjson from keys M1 to M18. The annotated constructor copies each key into the
 * field that carries the same key. The no-arg constructor leaves every field at its default. One
 * more field, isSpecialStatus, has no key and is not a constructor parameter, so reading a reply
 * never sets it.
 */
package com.sybefen.plugin.crm.opportunity.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Because stageRules is a List, Java serialization succeeds only if the list object passed in is
 * itself serializable.
 */
public class OpportunitySaleActionStageInfo implements Serializable {
    @JSONField(name = "M1")
    public String saleActionStageID;    //销售阶段id
    @JSONField(name = "M2")
    public String name; //名称
    @JSONField(name = "M3")
    public String description; //描述
    @JSONField(name = "M4")
    public int stageOrder;  //顺序
    @JSONField(name = "M5")
    public String saleActionID; //销售流程id
    @JSONField(name = "M6")
    public boolean isTimeoutRemind; //是否超时提醒
    @JSONField(name = "M7")
    public boolean isLeaderConfirm; //是否领导确认
    @JSONField(name = "M8")
    public boolean isOverTime; //是否超时
    @JSONField(name = "M9")
    public int stageStatus; //阶段状态
    /**
     * Stored as the list passed to the constructor, not a copy, so later changes to that list show
     * through here.
     */
    @JSONField(name = "M10")
    public List<String> stageRules; //阶段规则
    @JSONField(name = "M11")
    public boolean isShowTipByContact; //是否需要根据联系人职能角色提示
    @JSONField(name = "M12")
    public int contactCount; //联系人角色个数
    @JSONField(name = "M13")
    public int confirmStatus; //确认状态
    @JSONField(name = "M14")
    public int saleActionStatus; //销售流程状态
    @JSONField(name = "M15")
    public int type; //阶段类型
    @JSONField(name = "M16")
    public int weight; //权重
    @JSONField(name = "M17")
    public int stageFlag;//阶段是否允许修改
    @JSONField(name = "M18")
    public int stageStayDays;//应停留
    /**
     * Starts false on every instance, including those built by the annotated constructor, since
     * neither constructor assigns it.
     */
    public boolean isSpecialStatus = false;

    public OpportunitySaleActionStageInfo() {
    }

    /**
     * Each parameter is bound by the key in its annotation, not by its position. The body assigns
     * every parameter straight to its field, with no checks.
     */
    @JSONCreator
    public OpportunitySaleActionStageInfo(@JSONField(name = "M1") String saleActionStageID,
                                          @JSONField(name = "M2") String name,
                                          @JSONField(name = "M3") String description,
                                          @JSONField(name = "M4") int stageOrder,
                                          @JSONField(name = "M5") String saleActionID,
                                          @JSONField(name = "M6") boolean isTimeoutRemind,
                                          @JSONField(name = "M7") boolean isLeaderConfirm,
                                          @JSONField(name = "M8") boolean isOverTime,
                                          @JSONField(name = "M9") int stageStatus,
                                          @JSONField(name = "M10") List<String> stageRules,
                                          @JSONField(name = "M11") boolean isShowTipByContact,
                                          @JSONField(name = "M12") int contactCount,
                                          @JSONField(name = "M13") int confirmStatus,
                                          @JSONField(name = "M14") int saleActionStatus,
                                          @JSONField(name = "M15") int type,
                                          @JSONField(name = "M16") int weight, @JSONField(name = "M17") int stageFlag, @JSONField(name = "M18") int stageStayDays) {
        this.saleActionStageID = saleActionStageID;
        this.name = name;
        this.description = description;
        this.stageOrder = stageOrder;
        this.saleActionID = saleActionID;
        this.isTimeoutRemind = isTimeoutRemind;
        this.isLeaderConfirm = isLeaderConfirm;
        this.isOverTime = isOverTime;
        this.stageStatus = stageStatus;
        this.stageRules = stageRules;
        this.isShowTipByContact = isShowTipByContact;
        this.contactCount = contactCount;
        this.confirmStatus = confirmStatus;
        this.saleActionStatus = saleActionStatus;
        this.type = type;
        this.weight = weight;
        this.stageFlag = stageFlag;
        this.stageStayDays = stageStayDays;
    }
}
