/*
 * Holds one modify-record row: contact ID, employee ID, employee name and a nested employee
 * object, an int type, a description, a long time, a share list string and a record ID, under keys
 * M1 to M9. Both constructors end with fakeEmpNotNull().
 */
package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;

import java.io.Serializable;

public class ContactModifyRecordInfo implements Serializable {
    @JSONField(name = "M1")
    public String mContactID;

    @JSONField(name = "M2")
    public int mEmployeeID;

    @JSONField(name = "M3")
    public String mEmployeeName;

    @JSONField(name = "M4")
    public AEmpShortEntity mEmployee;

    @JSONField(name = "M5")
    public int mType;

    @JSONField(name = "M6")
    public String mDescription;

    @JSONField(name = "M7")
    public long mCreateTime;

    @JSONField(name = "M8")
    public String mShareEmployeeList;

    @JSONField(name = "M9")
    public String mContactModifyRecordID;


    public ContactModifyRecordInfo() {
        // Calling this from the no-arg constructor means even a bare instance has a non-null
        // mEmployee.
        fakeEmpNotNull();
    }

    @JSONCreator
    public ContactModifyRecordInfo(
            @JSONField(name = "M1") String contactID,
            @JSONField(name = "M2") int employeeID,
            @JSONField(name = "M3") String employeeName,
            @JSONField(name = "M4") AEmpShortEntity employee,
            @JSONField(name = "M5") int type,
            @JSONField(name = "M6") String description,
            @JSONField(name = "M7") long createTime,
            @JSONField(name = "M8") String shareEmployeeList,
            @JSONField(name = "M9") String contactModifyRecordID) {
        mContactID = contactID;
        mEmployeeID = employeeID;
        mEmployeeName = employeeName;
        mEmployee = employee;
        mType = type;
        mDescription = description;
        mCreateTime = createTime;
        mShareEmployeeList = shareEmployeeList;
        mContactModifyRecordID = contactModifyRecordID;
        // The JSON value for M4 may be absent, so the placeholder is filled in after all
        // assignments.
        fakeEmpNotNull();
    }

    /**
     * Puts an empty AEmpShortEntity in place of a null mEmployee, so neither constructor leaves it
     * null. Assigning the public field null later is not guarded.
     */
    private void fakeEmpNotNull() {
        if (mEmployee == null) {
            mEmployee = new AEmpShortEntity();
        }
    }
}
