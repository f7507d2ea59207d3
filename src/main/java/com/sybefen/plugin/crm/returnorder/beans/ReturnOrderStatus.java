/*
 * Maps numeric return order states to a label, a colour and an icon resource for display.
 */
package com.sybefen.plugin.crm.returnorder.beans;

import android.graphics.Color;

import com.sybefen.plugin.crm.R;

public enum ReturnOrderStatus {
	/**
	 * Each colour is parsed once, when the enum constants are created.
	 */
	CONFIRMING(6, "确认中", Color.parseColor("#F09835"), R.drawable.kuaixiao_visit_status_going),
	CONFIRMATION(7, "已确认", Color.parseColor("#6EA851"), R.drawable.kuaixiao_visit_status_finish),
	LEADER_TURN_DOWN(8, "已驳回", Color.parseColor("#F27474"), R.drawable.icon_turn_down),
	REVOCATION(9, "已撤回", Color.parseColor("#C7C7D1"), R.drawable.kuaixiao_visit_status_unavailable),
	CANCEL(99, "已作废", Color.parseColor("#C7C7D1"), R.drawable.kuaixiao_visit_status_unavailable);


	ReturnOrderStatus(int key, String des, int color, int resId) {
		this.key = key;
		this.des = des;
		this.color = color;
		this.resId = resId;
	}
	public int key;
	public String des;
	public int color;
	public int resId;

	/**
	 * Scans values() in order; an unknown key such as 5 falls back to CONFIRMING, so a caller
	 * cannot tell it apart from a real key of 6.
	 */
	public static ReturnOrderStatus getStatus(int key) {
		for (ReturnOrderStatus status : ReturnOrderStatus.values()) {
			if (status.key == key) {
				return status;
			}
		}
		return CONFIRMING;//默认是确认中
	}
}
