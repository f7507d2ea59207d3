/*
 * Maps an integer action status key to a constant with a display label.
 */
package com.sybefen.plugin.crm.visit.beans;

public enum ActionStatus
{
	NULL(-1, ""), NOT_FINISH(0, "未完成"), FINISH(1, "已完成");

	public int key;
	public String des;

	private ActionStatus(int key, String des)
	{
		this.key = key;
		this.des = des;
	}

	/**
	 * Linear search over the constants; an unknown key such as 5 falls back to NULL, with key -1,
	 * rather than returning null.
	 */
	public static ActionStatus getStatusByKey(int key)
	{
		for(ActionStatus item : ActionStatus.values())
		{
			if(item.key == key)
			{
				return item;
			}
		}
		return NULL;
	}
}
