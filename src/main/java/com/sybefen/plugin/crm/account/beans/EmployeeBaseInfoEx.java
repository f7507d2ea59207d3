/*
 * An employee profile record parsed by fastjson, with each field bound to a one-letter JSON key
 * from a to y. Three constructors fill it. The annotated one, used for JSON input, sets every
 * field; the no-arg one leaves Java defaults; and the AEmpSimpleEntity one copies twelve fields
 * from a contact entity.
 */
package com.sybefen.plugin.crm.account.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;
import com.mibetra.fs.pluginapi.contact.beans.EmpShortEntity;

import java.io.Serializable;

public class EmployeeBaseInfoEx implements Serializable {
	/**
	 * A fixed version id keeps Java-serialized copies readable across builds while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = -7051700155369517907L;
	/**
	 * Keys run from a through y with p unused; each field's letter must stay the same as the
	 * creator parameter carrying that letter.
	 */
	@JSONField(name = "a")
	public int                employeeID;
	@JSONField(name = "b")
	public String             account;
	@JSONField(name = "c")
	public String             name;
	@JSONField(name = "d")
	public String             nameSpell;
	@JSONField(name = "e")
	public String             tel;
	@JSONField(name = "f")
	public String             mobile;
	@JSONField(name = "g")
	public int                role;
	@JSONField(name = "h")
	public String             department;
	@JSONField(name = "i")
	public String             post;
	@JSONField(name = "j")
	public String             qQ;
	@JSONField(name = "k")
	public String             mSN;
	@JSONField(name = "l")
	public String             email;
	@JSONField(name = "m")
	public String             gender;
	@JSONField(name = "n")
	public String             profileImage;
	@JSONField(name = "o")
	public String             description;
	@JSONField(name = "q")
	public String             workingState;
	@JSONField(name = "r")
	public String             fullName;
	@JSONField(name = "s")
	public boolean            isStop;
	@JSONField(name = "t")
	public boolean            isAdmin;
	/**
	 * A nested EmpShortEntity parsed from the object under key u, unlike the scalar fields around
	 * it.
	 */
	@JSONField(name = "u")
	public EmpShortEntity     leader;
	@JSONField(name = "v")
	public boolean            isAsterisk;
	@JSONField(name = "w")
	public String             weiXin;
	@JSONField(name = "x")
	public String             extensionNumber;
	@JSONField(name = "y")
	public boolean            isOpen;

	/**
	 * fastjson calls this creator for JSON input and matches each parameter by its letter key;
	 * missing keys arrive as null, 0 or false, and each value is stored unchanged.
	 */
	@JSONCreator
	public EmployeeBaseInfoEx(@JSONField(name = "a") int employeeID,
			@JSONField(name = "b") String account,
			@JSONField(name = "c") String name,
			@JSONField(name = "d") String nameSpell,
			@JSONField(name = "e") String tel,
			@JSONField(name = "f") String mobile,
			@JSONField(name = "g") int role,
			@JSONField(name = "h") String department,
			@JSONField(name = "i") String post,
			@JSONField(name = "j") String qQ,
			@JSONField(name = "k") String mSN,
			@JSONField(name = "l") String email,
			@JSONField(name = "m") String gender,
			@JSONField(name = "n") String profileImage,
			@JSONField(name = "o") String description,
			@JSONField(name = "q") String workingState,
			@JSONField(name = "r") String fullName,
			@JSONField(name = "s") boolean isStop,
			@JSONField(name = "t") boolean isAdmin,
			@JSONField(name = "u") EmpShortEntity leader,
			@JSONField(name = "v") boolean isAsterisk,
			@JSONField(name = "w") String weiXin,
			@JSONField(name = "x") String extensionNumber,
			@JSONField(name = "y") boolean isOpen) {
		this.employeeID = employeeID;
		this.account = account;
		this.name = name;
		this.nameSpell = nameSpell;
		this.tel = tel;
		this.mobile = mobile;
		this.role = role;
		this.department = department;
		this.post = post;
		this.qQ = qQ;
		this.mSN = mSN;
		this.email = email;
		this.gender = gender;
		this.profileImage = profileImage;
		this.description = description;
		this.workingState = workingState;
		this.fullName = fullName;
		this.isStop = isStop;
		this.isAdmin = isAdmin;
		this.leader = leader;
		this.isAsterisk = isAsterisk;
		this.weiXin = weiXin;
		this.extensionNumber = extensionNumber;
		this.isOpen = isOpen;
	}

	public EmployeeBaseInfoEx() {
	}

	/**
	 * Copies twelve fields from the entity; account, role, qQ, mSN, description, workingState,
	 * fullName, isStop, isAdmin, leader, weiXin and extensionNumber keep their defaults, and a
	 * null entity throws on the first read.
	 */
	public EmployeeBaseInfoEx(AEmpSimpleEntity tempEmp) {
		this.employeeID = tempEmp.employeeID;
		this.name = tempEmp.name;
		this.nameSpell = tempEmp.nameSpell;
		this.tel = tempEmp.tel;
		this.mobile = tempEmp.mobile;
		this.department = tempEmp.department;
		this.post = tempEmp.post;
		this.email = tempEmp.email;
		this.gender = tempEmp.gender;
        this.isAsterisk = tempEmp.isAsterisk;
        this.isOpen = tempEmp.isOpen;
        this.profileImage = tempEmp.profileImage;
    }
	
}
