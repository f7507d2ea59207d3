/*
 * Builds the fixed set of filter choices for a process list, each pairing a display label with a
 * value that is either a CircleType or an InstanceState, told apart by type.
 */
package com.mibetra.fs.bpm.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RightFilterBean implements Serializable{

	private int index;
	private String label;
	private int type;
	public static final int TYPE_INSTANCE_STATE = 1;
	public static final int TYPE_CIRCLE = 2;
	/**
	 * The value's class follows type: TYPE_CIRCLE entries hold a CircleType and
	 * TYPE_INSTANCE_STATE entries hold an InstanceState, so a reader casts after checking getType.
	 */
	private Object value;
	private boolean isDefault;
	public RightFilterBean(int index,String label,int type,Object value,boolean isDefault){
		this.index = index;
		this.label = label;
		this.type = type;
		this.value = value;
		this.isDefault = isDefault;
	}
	public int getIndex() {
		return index;
	}
	public String getLabel() {
		return label;
	}
	public int getType() {
		return type;
	}
	public Object getValue() {
		return value;
	}
	public boolean isDefault() {
		return isDefault;
	}
	
	/**
	 * CircleType.ALL全部
	 * InstanceState.in_progress_or_error进行中
	 * InstanceState.pass已结束
	 * InstanceState.cancel已终止
	 * CircleType.SELF我的流程
	 * CircleType.CHILD我下属的流程
	 */
	public static List<RightFilterBean> getDefaultList(){
		// A new list is built on each call. index is stored, not taken from list position: no
		// entry has index 4, so the fifth entry, at position 4, carries index 5. Only the
		// CircleType.ALL entry is marked default.
		List<RightFilterBean> list = new ArrayList<RightFilterBean>();
		list.add(new RightFilterBean(0,"全部",TYPE_CIRCLE,CircleType.ALL,true));
		list.add(new RightFilterBean(1,"进行中",TYPE_INSTANCE_STATE,InstanceState.in_progress_or_error,false));
		list.add(new RightFilterBean(2,"已结束",TYPE_INSTANCE_STATE,InstanceState.pass,false));
		list.add(new RightFilterBean(3,"已终止",TYPE_INSTANCE_STATE,InstanceState.cancel,false));
		list.add(new RightFilterBean(5,"我的流程",TYPE_CIRCLE,CircleType.SELF,false));
		list.add(new RightFilterBean(6,"我下属的流程",TYPE_CIRCLE,CircleType.CHILD,false));
		return list;
	}
	
}
