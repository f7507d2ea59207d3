/*
 * Maps the int permission codes used in team member data to named values with display text.
 */
package com.sybefen.plugin.crm.customer.salesgroup.beans;

public enum TeamMemberPermissionTypeEnum {
	ReadOnly(1, "只读"), ReadAndWrite(2, "读写");

	public final int value;
	public final String description;

	private TeamMemberPermissionTypeEnum(int value, String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Scans the constants for a matching code; an unknown code falls back to ReadOnly, so
	 * valueOf(5) gives ReadOnly rather than failing.
	 */
	public static TeamMemberPermissionTypeEnum valueOf(int value) {
		for (TeamMemberPermissionTypeEnum tmpte : TeamMemberPermissionTypeEnum.values())
			if (tmpte.value == value)
				return tmpte;

		return ReadOnly;
	}
}
