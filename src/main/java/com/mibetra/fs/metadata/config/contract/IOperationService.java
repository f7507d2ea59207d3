/*
 * Contract for the CRM object operations that the metadata module delegates. These cover starting
 * add, edit and view flows from an Activity, handling or saving an object carried in an Intent,
 * selecting a CRM object, and checking whether lookup data may be added. The methods that take an
 * IStartActForResult or a requestCode are the ones whose outcome returns to the caller as a
 * result. The others only start a flow.
 */
package com.mibetra.fs.metadata.config.contract;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.ObjectReferenceFiled;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;

public interface IOperationService {

    void startAddObject(Activity context, int requestCode);

    void onObjectIntent(Activity context, Intent data, ObjectDescribe objectDescribe, ObjectData objectData);

    void editObject(Activity context, ObjectData objectData);

    void addObject(Activity context, ObjectDescribe objectDescribe, ObjectData original);

    /**
     * Receives an ILoadingView rather than a callback. apiName and regionCode accompany the Intent
     * being saved.
     */
    void saveObjectFromIntent(ILoadingView view, Intent data, String apiName, String regionCode);

    void editObjectForResult(IStartActForResult context, ObjectDescribe objectDescribe, ObjectData objectData, int requestCode);

    void selectCrmObject(IStartActForResult startAct, CrmObjectSelectConfig config, int requestCode);

    /**
     * Answers through MetaDataSource.CanAddLookUpDataCallBack instead of a return value, so the
     * caller must wait for the callback.
     */
    void checkCanAddLookUpData(String apiName, String selectedApiName, String searchTemplateId, CommonQueryInfo commonQueryInfo, ObjectReferenceFiled field, MetaDataSource.CanAddLookUpDataCallBack callback);

    void startViewObject(Activity context, int referenceId);

    interface CheckAddPermissionCallback {

    }
}
