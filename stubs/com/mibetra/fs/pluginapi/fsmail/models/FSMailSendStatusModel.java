// Stand-in for the host app's FSMailSendStatusModel.
package com.mibetra.fs.pluginapi.fsmail.models;

public class FSMailSendStatusModel {
    public boolean email_send_status;
    public String email_uuid;
}
