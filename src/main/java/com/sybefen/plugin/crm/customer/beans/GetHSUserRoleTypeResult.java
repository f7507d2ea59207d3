/*
 * Holds one int role under JSON key M1. HSRoleType.getRoleType turns it into ADMIN for 1 and into
 * MEMBER for anything else, including the default 0.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GetHSUserRoleTypeResult  implements Serializable {

    @JSONField(name = "M1")
    public int mRoleType;

    public GetHSUserRoleTypeResult(){}

    @JSONCreator
    public GetHSUserRoleTypeResult(
        @JSONField(name = "M1")int  roleType){
            this.mRoleType = roleType;
    }

}
