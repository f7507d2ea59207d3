// Stand-in for the host app's request to turn CRM records of one type (by id) into picker beans.
package com.mibetra.fs.pluginapi.crm.beans;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

import java.io.Serializable;
import java.util.List;

public class SimgleBizObjs2SOBParam implements Serializable {
    public CoreObjType mCoreObjType;
    public List<String> mIdList;
}
