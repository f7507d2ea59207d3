// Stand-in for the host app's IAddCrmObject.
package com.mibetra.fs.pluginapi.crm.biz_api;

public interface IAddCrmObject {
    void go2AddCrmObjectForResult(android.app.Activity a0, String a1, android.os.Bundle a2, int a3);
    Object go2ViewCrmObject(android.app.Activity a0, com.mibetra.fs.pluginapi.crm.type.CoreObjType a1, Object a2);
}
