/*
 * Holds a short contact record mapped by Jackson. The JSON keys are the opaque names M1 to M15,
 * not the field names, so any renamed key must match on both the field and the creator parameter.
 * Jackson builds instances through the annotated constructor, and the field annotations give the
 * same keys when the object is written back out. The no-argument constructor creates an empty
 * instance whose fields are filled directly. The birth date comes as three separate ints.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ContactShortInfo {
	@JsonProperty("M1")
	public String contactID;
	@JsonProperty("M2")
	public String name;
	@JsonProperty("M3")
	public String post;
	@JsonProperty("M4")
	public String tel;
	@JsonProperty("M5")
	public int isKeyPerson;
	@JsonProperty("M6")
	public String department;
	@JsonProperty("M7")
	public String company;
	@JsonProperty("M8")
	public String mobile;
	@JsonProperty("M9")
	public String email;
	@JsonProperty("M10")
	public long createTime;
	@JsonProperty("M11")
	public String customerID;
	@JsonProperty("M12")
	public String customerName;
	
	/**
	 * Under Jackson's default settings, a missing M13, M14 or M15 key leaves the part as 0.
	 */
	@JsonProperty("M13")
	public int yearOfBirth;// 联系人出生日期 年
	
	@JsonProperty("M14")
	public int monthOfBirth;// 联系人出生日期 月
	
	@JsonProperty("M15")
	public int dayOfBirth;// 联系人出生日期 日

	public ContactShortInfo() {

	}

	/**
	 * Each parameter is bound by its M key, not by its position or its Java name.
	 */
	@JsonCreator
	public ContactShortInfo(@JsonProperty("M1") String contactID,
			@JsonProperty("M2") String name,
			@JsonProperty("M3") String post, @JsonProperty("M4") String tel,
			@JsonProperty("M5") int isKeyPerson,
			@JsonProperty("M6") String department,
			@JsonProperty("M7") String company,
			@JsonProperty("M8") String mobile,
			@JsonProperty("M9") String email,
			@JsonProperty("M10") long createTime,
			@JsonProperty("M11") String customerID,
			@JsonProperty("M12") String customerName,
			@JsonProperty("M13") int yearOfBirth,
			@JsonProperty("M14") int monthOfBirth,
			@JsonProperty("M15") int dayOfBirth) {
		this.contactID = contactID;
		this.name = name;
		this.post = post;
		this.tel = tel;
		this.isKeyPerson = isKeyPerson;
		this.department = department;
		this.company = company;
		this.mobile = mobile;
		this.email = email;
		this.createTime = createTime;
		this.customerID = customerID;
		this.customerName = customerName;
		this.yearOfBirth = yearOfBirth;// 联系人出生日期 年
		this.monthOfBirth = monthOfBirth;// 联系人出生日期 月
		this.dayOfBirth = dayOfBirth;
	}
}
