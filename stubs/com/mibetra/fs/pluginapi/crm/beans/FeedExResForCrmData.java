// Stand-in for the host app's description of a CRM record attached to a feed post.
package com.mibetra.fs.pluginapi.crm.beans;

import java.io.Serializable;

public class FeedExResForCrmData implements Serializable {
    public String mName;
    public String mContent;
    public SelectTeamMemData mTeamData;
}
