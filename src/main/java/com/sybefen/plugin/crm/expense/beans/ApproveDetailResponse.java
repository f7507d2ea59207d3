/*
 * Immutable record of one expense approval as it arrives in JSON, where each field travels under a
 * one-letter key from a to l. Because the fields are final, fastjson builds the object through the
 * JSONCreator constructor, so each parameter's key must match its field's key. It is Serializable,
 * so it can be carried in an Intent or Bundle.
 */
package com.sybefen.plugin.crm.expense.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ApproveDetailResponse implements Serializable{
   @JSONField(name = "a")
    public final String title;
   @JSONField(name = "b")
    public final double amount;
   @JSONField(name = "c")
    public final String remark;
   @JSONField(name = "d")
    public final int status;
   @JSONField(name = "e")
    public final long createTime;
   @JSONField(name = "f")
    public final String lastApproverName;
   @JSONField(name = "g")
    public final String lastApproverFullName;
   @JSONField(name = "h")
    public final int lastApproverID;
   @JSONField(name = "i")
    public final long lastApproverTime;
   @JSONField(name = "j")
    public final int feedID;
   @JSONField(name = "k")
    public final String senderName;
   @JSONField(name = "l")
    public final int senderID;

    /**
     * fastjson matches the arguments by their annotated keys. A new final field must be added here
     * as a parameter with the same key, because finals can only be set in a constructor.
     */
    @JSONCreator
    public ApproveDetailResponse(@JSONField(name = "a") String title,
                                 @JSONField(name = "b")double amount,
                                 @JSONField(name = "c")String remark,
                                 @JSONField(name = "d")int status,
                                 @JSONField(name = "e")long createTime,
                                 @JSONField(name = "f") String lastApproverName,
                                 @JSONField(name = "g")String lastApproverFullName,
                                 @JSONField(name = "h")int lastApproverID,
                                 @JSONField(name = "i")long lastApproverTime,
                                 @JSONField(name = "j")int feedID,
                                 @JSONField(name = "k")String senderName,
                                 @JSONField(name = "l")int senderID) {
        this.title = title;
        this.amount = amount;
        this.remark = remark;
        this.status = status;
        this.createTime = createTime;
        this.lastApproverName = lastApproverName;
        this.lastApproverFullName = lastApproverFullName;
        this.lastApproverID = lastApproverID;
        this.lastApproverTime = lastApproverTime;
        this.feedID = feedID;
        this.senderName = senderName;
        this.senderID = senderID;
    }
}
