/*
 * Holds one approval opinion as a serializable record: tenant and user ids, the action type, the
 * opinion text and a reply time, each mapped by fastjson to keys M1 to M5.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Opinion implements Serializable{
	private String tenantId;
	private String userId;
	private String actionType;
	private String opinion;
	private long replyTime;
	
	/**
	 * Key names restart at M1 in each bean class, so the same key means a different property in
	 * each.
	 */
	@JSONField(name = "M1")
	public String getTenantId() {
		return tenantId;
	}
	
	@JSONField(name = "M1")
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	
	@JSONField(name = "M2")
	public String getUserId() {
		return userId;
	}
	
	@JSONField(name = "M2")
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	@JSONField(name = "M3")
	public String getActionType() {
		return actionType;
	}
	
	@JSONField(name = "M3")
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	
	@JSONField(name = "M4")
	public String getOpinion() {
		return opinion;
	}
	
	@JSONField(name = "M4")
	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
	
	/**
	 * replyTime is a primitive long, so a missing value reads as 0 rather than null.
	 */
	@JSONField(name = "M5")
	public long getReplyTime() {
		return replyTime;
	}
	
	@JSONField(name = "M5")
	public void setReplyTime(long replyTime) {
		this.replyTime = replyTime;
	}
	
	
}
