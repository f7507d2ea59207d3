// Stand-in for the host app's CRM object screens.
package com.mibetra.fs.pluginapi.crm.biz_api;

import android.app.Activity;
import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

public interface IAddCrmObject {
    void go2AddCrmObjectForResult(Activity activity, String apiName, Bundle extras, int requestCode);

    void go2ViewCrmObject(Activity activity, CoreObjType type, String id);
}
