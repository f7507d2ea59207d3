/*
 * Serializable wrapper that pairs a VisitInfo with its list position, display number and selection
 * flag.
 */
package com.sybefen.plugin.crm.visit.adapters;

import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;

import java.io.Serializable;

public class VisitInfoWrapper implements Serializable {

	public VisitInfo visitInfo; //拜访信息
    public int position; //列表中的位置
	public int index;// 序号
	public boolean isSelected;
	
}
