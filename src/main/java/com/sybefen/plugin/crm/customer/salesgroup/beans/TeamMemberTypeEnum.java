/*
 * Maps the int team member type codes to named values with display text, for example 2 for the
 * combine-saler role.
 */
package com.sybefen.plugin.crm.customer.salesgroup.beans;

public enum TeamMemberTypeEnum {
	Owner(1, "负责人"), CombineSaler(2, "联合跟进人"), SalesAfter(3, "售后人员"), NormalStaff(4, "普通成员");

	public final int value;
	public final String description;

	private TeamMemberTypeEnum(int value, String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Linear search over the constants; a code with no match, such as 0 or 9, returns NormalStaff
	 * instead of null.
	 */
	public static TeamMemberTypeEnum valueOf(int value) {
		for (TeamMemberTypeEnum tmte : TeamMemberTypeEnum.values())
			if (tmte.value == value)
				return tmte;

		return NormalStaff;
	}
}
