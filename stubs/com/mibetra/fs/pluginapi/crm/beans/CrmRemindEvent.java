// Stand-in for the host app's CrmRemindEvent.
package com.mibetra.fs.pluginapi.crm.beans;

public class CrmRemindEvent {
    public com.sybefen.fxdblib.beans.SessionListRec mSlrListRec;
}
