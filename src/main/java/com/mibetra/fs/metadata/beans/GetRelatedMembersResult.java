/*
 * Serializable wrapper for a TeamMemberInfo list under key M1.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetRelatedMembersResult implements Serializable{

    @JSONField(name="M1")
    public List<TeamMemberInfo> teamMemberInfoList;
}
