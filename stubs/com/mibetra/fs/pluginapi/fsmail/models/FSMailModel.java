// Stand-in for the host app's FSMailModel.
package com.mibetra.fs.pluginapi.fsmail.models;

public class FSMailModel {
    public String uuid;
    public String mailTemplateId;
    public String subject;
    public Object objectApiName;
    public Object body;
    public Object crmObjectId;
    public Object to;
}
