// Stand-in for the host app's FeedExResForCrmData.
package com.mibetra.fs.pluginapi.crm.beans;

public class FeedExResForCrmData {
    public String mName;
    public Object mContent;
    public Object mTeamData;
}
