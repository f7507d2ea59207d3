// Stand-in for the host app's FSMailModel.
package com.mibetra.fs.pluginapi.fsmail.models;

public class FSMailModel implements java.io.Serializable {
    public String uuid;
    public String mailTemplateId;
    public String subject;
    public String objectApiName;
    public String body;
    public String crmObjectId;
    public java.util.List<String> to;
}
