/*
 * Extends the loading context with an object data ID, a describe API name and an owner member.
 */
package com.mibetra.fs.metadata.actions;

import com.mibetra.fs.metadata.beans.TeamMemberInfo;

public interface TeamMemberAddContext extends LoadingContext {
    String getObjectDataID();
    String getObjectDescribeApiName();
    TeamMemberInfo getOwner();
}
