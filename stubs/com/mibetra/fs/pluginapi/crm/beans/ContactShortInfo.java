// Stand-in for the host app's ContactShortInfo: the plug-in's older copy (com.sybefen.plugin.crm.contact.beans.ContactShortInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

import java.io.Serializable;

/**
 * Short contact record exchanged as JSON. Fields are stored under the short keys M1 to M15, so
 * each field's key must match the key on its constructor parameter.
 */
public class ContactShortInfo implements Serializable {

    //联系人ID
    @JSONField(name = "M1")
    public String contactID;
    //联系人姓名
    @JSONField(name = "M2")
    public String name;
    //职务
    @JSONField(name = "M3")
    public String post;
    //电话
    @JSONField(name = "M4")
    public String tel;
    //是否是关键人
    @JSONField(name = "M5")
    public int isKeyPerson;
    //部门
    @JSONField(name = "M6")
    public String department;
    //所属公司
    @JSONField(name = "M7")
    public String company;
    //手机
    @JSONField(name = "M8")
    public String mobile;
    //邮箱
    @JSONField(name = "M9")
    public String email;
    //创建时间
    @JSONField(name = "M10")
    public long createTime;
    //所属客户ID
    @JSONField(name = "M11")
    public String customerID;
    //所属客户名称
    @JSONField(name = "M12")
    public String customerName;
    //出生年
    @JSONField(name = "M13")
    public int yearOfBirth;
    //出生月
    @JSONField(name = "M14")
    public int monthOfBirth;
    //出生日
    @JSONField(name = "M15")
    public int dayOfBirth;

    /**
     * No-argument constructor; every field keeps its Java default: null strings, and 0 for the
     * numbers, flag and birth parts.
     */
    public ContactShortInfo() {
    }

    /**
     * fastjson builds instances through this constructor, matching each parameter to its JSON key.
     * A key missing from the JSON yields null or 0 for that parameter.
     */
    @JSONCreator
    public ContactShortInfo(@JSONField(name = "M1") String contactID, @JSONField(name = "M2") String name,
                            @JSONField(name = "M3") String post, @JSONField(name = "M4") String tel, @JSONField(name = "M5") int isKeyPerson,
                            @JSONField(name = "M6") String department, @JSONField(name = "M7") String company, @JSONField(name = "M8") String mobile,
                            @JSONField(name = "M9") String email, @JSONField(name = "M10") long createTime, @JSONField(name = "M11") String customerID,
                            @JSONField(name = "M12") String customerName, @JSONField(name = "M13") int yearOfBirth, @JSONField(name = "M14") int monthOfBirth,
                            @JSONField(name = "M15") int dayOfBirth) {
        this.contactID = contactID;
        this.name = name;
        this.post = post;
        this.tel = tel;
        // Flag kept as an int, not a boolean.
        this.isKeyPerson = isKeyPerson;
        this.department = department;
        this.company = company;
        this.mobile = mobile;
        this.email = email;
        this.createTime = createTime;
        this.customerID = customerID;
        this.customerName = customerName;
        // Birth date is stored as three separate ints, so a part that is never set reads as 0.
        this.yearOfBirth = yearOfBirth;
        this.monthOfBirth = monthOfBirth;
        this.dayOfBirth = dayOfBirth;
        this.mShowName = FieldAuthUtils.getShowStr(name);
        this.mShowCustomerName = FieldAuthUtils.getShowStr(customerName);
        this.mShowPost = FieldAuthUtils.getShowStr(post);
    }

    // What the host's version adds:
    public String mShowName;
    public String mShowCustomerName;
    public String mShowPost;
}
