/*
 * Serializable record of one approver, holding id, name, status, type and opinion.
 */
package com.mibetra.fs.workflow.beans;

import java.io.Serializable;

/**
 * 审核人
 */

public class Approver implements Serializable {
    //用户id
    public String id;
    //名字
    public String name;
    //审核人状态
    public ApproverStatus status;
    //审核人类型
    public ApproverType type;
    //审核结果
    public String opinion;
    public boolean isOpinioned;
}
