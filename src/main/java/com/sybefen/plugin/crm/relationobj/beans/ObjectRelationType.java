/*
 * Lists four relation shapes with integer keys from 1 to 4.
 */
package com.sybefen.plugin.crm.relationobj.beans;

/**
 * 对象之间的关系类型;
 * 
 */
public enum ObjectRelationType {
	/**
	 * 单关联单
	 */
	ONE2ONE(1),
	/**
	 * 单关联多
	 */
	ONE2N(2),
	/**
	 * 多关联单
	 */
	N2ONE(3),
	/**
	 * 多关联多
	 */
	N2N(4);
	
	public int key;
	
	ObjectRelationType(int key){
		this.key = key;
	}
	
	/**
	 * Scans values() in order; any key outside 1 to 4 falls back to N2N.
	 */
	public static ObjectRelationType getObjectRelationTypeByKey(int key){
		for (ObjectRelationType type : values()) {
			if (type.key == key) {
				return type;
			}
		}
		return N2N;
	}
}
