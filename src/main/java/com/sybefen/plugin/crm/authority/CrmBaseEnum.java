/*
 * Base for enum-like constant classes. Each subclass declares static instances of itself, and the
 * static helpers find them by reflecting over the subclass's declared fields. The instance passed
 * to a helper only supplies the class; static fields read the same value whichever instance is
 * given. Equality needs the same runtime class and the same value; the description is ignored.
 */
package com.sybefen.plugin.crm.authority;

import android.util.SparseArray;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CrmBaseEnum implements Serializable {
	private static final long serialVersionUID = 6247423962862185056L;
	public final String description;
	public final int value;

	public CrmBaseEnum(int value, String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Yields value 0 and a null description.
	 */
	public CrmBaseEnum() {
		this.value = 0;
		this.description = null;
	}

	@Override
	public int hashCode() {
		// Depends only on value, consistent with equals, so equal constants hash alike: value
		// 11001 gives 11032.
		int prime = 31;
		return prime + value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		CrmBaseEnum other = (CrmBaseEnum) obj;
		if (value != other.value) {
			return false;
		}
		return true;
	}

	public static final <T extends CrmBaseEnum> List<T> GetDefinitions(T accessory) {
		List<T> result = new ArrayList<T>();
		Class<?> accClass = accessory.getClass();
		Field[] accessoryFields = accClass.getDeclaredFields();
		for (Field field : accessoryFields) {
			// Picks fields whose type is this class or a subclass, so serialVersionUID (a long) is
			// skipped. Exceptions while reading a field are swallowed, and that field is left out.
			if (accClass.isAssignableFrom(field.getType())) {
				try {
					// Example: GetDefinitions(BillAuthEnum.Bill_Confirm) returns the four bill
					// constants, in getDeclaredFields order.
					result.add((T) field.get(accessory));
				} catch (Exception ex) {
				}
			}
		}
		return result;
	}

	public static final SparseArray<String> GetDefinitionMap(CrmBaseEnum accessory) {
		SparseArray<String> result = new SparseArray<String>();
		Class<?> accClass = accessory.getClass();
		Field[] accessoryFields = accClass.getDeclaredFields();
		for (Field field : accessoryFields) {
			if (accClass.isAssignableFrom(field.getType())) {
				try {
					CrmBaseEnum createUserDef = (CrmBaseEnum) field.get(accessory);
					// If two fields share a value, the one read later overwrites the earlier
					// description.
					result.put(createUserDef.value, createUserDef.description);
				} catch (Exception ex) {
				}
			}
		}
		return result;
	}

	/**
	 * Linear scan that returns the first field in reflection order whose value matches, or null if
	 * none does. Example: findDefinition(Bill_Confirm, 11003) returns Bill_Submit.
	 */
	public static final <T extends CrmBaseEnum> T findDefinition(T accessory, int value) {
		Class<?> accClass = accessory.getClass();
		Field[] accessoryFields = accClass.getDeclaredFields();
		for (Field field : accessoryFields) {
			if (accClass.isAssignableFrom(field.getType())) {
				try {
					CrmBaseEnum createUserDef = (CrmBaseEnum) field.get(accessory);
					if (createUserDef.value == value) {
						return (T) createUserDef;
					}
				} catch (Exception ex) {
				}
			}
		}
		return null;
	}

	public static final <T extends CrmBaseEnum> boolean isDefines(T accessory, int value) {
		return null != findDefinition(accessory, value);
	}

	/**
	 * Null both for an undefined value and for a constant whose description is null.
	 */
	public static final <T extends CrmBaseEnum> String getDescription(T accessory, int value) {
		T accType = findDefinition(accessory, value);
		return null == accType ? null : accType.description;
	}
}
