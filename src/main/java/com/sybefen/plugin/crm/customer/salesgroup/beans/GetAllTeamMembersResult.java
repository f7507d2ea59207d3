/*
 * Result type for SaleTeamService.getAllTeamMembers, where fastjson maps the reply's "M1" array
 * onto a list of TeamMemberInfo, by field or by the @JSONCreator constructor.
 */
package com.sybefen.plugin.crm.customer.salesgroup.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetAllTeamMembersResult implements Serializable{
    @JSONField(name = "M1")
	public List<TeamMemberInfo> teamMemberInfos;

    public GetAllTeamMembersResult() {}

    @JSONCreator
    public GetAllTeamMembersResult(@JSONField(name = "M1") List<TeamMemberInfo> teamMemberInfos) {
        this.teamMemberInfos = teamMemberInfos;
    }
}
