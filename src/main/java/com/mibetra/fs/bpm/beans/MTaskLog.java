/*
 * Holds one step of a workflow task log as a serializable record: the task name, its assignee,
 * execution and task types, the opinion and result, a time value and the previous step's name.
 * Plain getters and setters carry the data, and isEnd is the only derived answer.
 */
package com.mibetra.fs.bpm.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MTaskLog implements Serializable{
	private String taskName;
	private String assignerId;
	private String executionType;
	private String taskType; // one all anyone
	private String opinion;
	private String result;
	private long time;
	private String preName;//上一步的名字
	/**
	 * Each property maps to a short JSON key, M1 to M8, with the same key on both getter and
	 * setter so reading and writing agree.
	 */
	@JSONField(name="M1")
	public String getTaskName() {
		return taskName;
	}
	
	@JSONField(name="M1")
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	
	@JSONField(name="M2")
	public String getAssignerId() {
		return assignerId;
	}
	
	@JSONField(name="M2")
	public void setAssignerId(String assignerId) {
		this.assignerId = assignerId;
	}
	
	@JSONField(name="M3")
	public String getExecutionType() {
		return executionType;
	}
	
	@JSONField(name="M3")
	public void setExecutionType(String executionType) {
		this.executionType = executionType;
	}
	
	@JSONField(name="M4")
	public String getTaskType() {
		return taskType;
	}
	
	@JSONField(name="M4")
	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}
	
	@JSONField(name="M5")
	public String getOpinion() {
		return opinion;
	}
	
	@JSONField(name="M5")
	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
	
	@JSONField(name="M6")
	public String getResult() {
		return result;
	}
	
	@JSONField(name="M6")
	public void setResult(String result) {
		this.result = result;
	}
	
	@JSONField(name="M7")
	public long getTime() {
		return time;
	}
	
	@JSONField(name="M7")
	public void setTime(long time) {
		this.time = time;
	}
	
	@JSONField(name="M8")
	public String getPreName() {
		return preName;
	}
	
	@JSONField(name="M8")
	public void setPreName(String preName) {
		this.preName = preName;
	}

	/**
	 * Uses the null-safe TextUtils.equals, so a null executionType gives false; the match is exact
	 * and case-sensitive, so "End" also gives false.
	 */
	public boolean isEnd(){
		if(TextUtils.equals(executionType, "end")){
			return true;
		}
		return false;
	}
	
}
