/*
 * Static helpers for selecting CRM objects by adding them. They check a type code against a fixed
 * list and forward activity results and release calls to a BaseAddSelectObject when one exists.
 * They also turn a core object type plus an id list into SelectObjectBean items through
 * OpenSelectObjectService. fetchSelectObjects builds the parameter and hands it to
 * translateObjects, which reports through IProcessCrmObj with onStart first, then onSuccess or
 * onFail. supportedTypes is filled once in the static block and afterwards only read.
 */
package com.sybefen.plugin.crm.selectobject;

import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.beans.GetSelectObjectListResult;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.beans.SimgleBizObjs2SOBParam;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.pluginapi.crmservice.OpenSelectObjectService;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.selectobject.add.BaseAddSelectObject;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 和 {@link BaseAddSelectObject } 配套使用。<br/>
 * 提供了对 {@link BaseAddSelectObject} 生命周期包装。<br/>
 * 但在 Activity 中使用时，要通过 startActivityForResult 来收结果回来时，最好也把结果回调给过来。
 */
public class SelectObjectByAddUtil {
    /**
     * Holds twelve types; order has no effect because isSupportedType scans the whole list.
     */
    private static List<ServiceObjectType> supportedTypes;

    static {
        supportedTypes = new ArrayList<>();
        supportedTypes.add(ServiceObjectType.SalesClue);
        supportedTypes.add(ServiceObjectType.Customer);
        supportedTypes.add(ServiceObjectType.Contact);
        supportedTypes.add(ServiceObjectType.Opportunity);
        supportedTypes.add(ServiceObjectType.ReturnOrder);
        supportedTypes.add(ServiceObjectType.Order);
        supportedTypes.add(ServiceObjectType.Visit);
        supportedTypes.add(ServiceObjectType.Payment);
        supportedTypes.add(ServiceObjectType.Refund);
        supportedTypes.add(ServiceObjectType.Contract);
        supportedTypes.add(ServiceObjectType.Bill);
        supportedTypes.add(ServiceObjectType.MarketingEvent);
    }

    private SelectObjectByAddUtil() {
    }

    /**
     * Linear scan on each type's value field: returns true only when typeValue equals the value of
     * one of the twelve listed entries, and false for any other code.
     */
    public static boolean isSupportedType(int typeValue) {
        for (ServiceObjectType objectType : supportedTypes) {
            if (objectType.value == typeValue) {
                return true;
            }
        }
        return false;
    }

    /**
     * 分发结果。
     */
    public static void dispatchAddResult(int requestCode, int resultCode, Intent data, SelectObjectContract.Presenter presenter, BaseAddSelectObject baseAddSelectObject) {
        // A null add object means nothing was started, so the result is dropped without a call.
        if (baseAddSelectObject != null) {
            baseAddSelectObject.handleAddResponse(requestCode, resultCode, data, presenter);
        }
    }

    /**
     * 释放资源。
     */
    public static void releaseAddResources(BaseAddSelectObject baseAddSelectObject) {
        if (baseAddSelectObject != null) {
            baseAddSelectObject.releaseRes();
        }
    }

    private static void translateObjects(SimgleBizObjs2SOBParam param, final IProcessCrmObj callback) {
        // On any failed guard the callback gets no call at all, not even onStart, so callers see
        // silence for empty input.
        if (param == null || param.mIdList == null || param.mIdList.size() <= 0 || callback == null) {
            return;
        }

        // Sent before the request so the caller can show progress before any result or failure
        // arrives.
        callback.onStart();
        OpenSelectObjectService.translateSOBsAsync(param, new WebApiExecutionCallbackWrapper<GetSelectObjectListResult>(GetSelectObjectListResult.class) {
            @Override
            public void handleResult(GetSelectObjectListResult result) {
                try {
                    // An exception from convert or from onSuccess itself is caught and reported as
                    // onFail with the exception message, which may be null.
                    callback.onSuccess(result.convert());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void showToast(String msg) {
                // The wrapper's own message handling still runs through super, and the same text
                // then goes to onFail.
                super.showToast(msg);
                callback.onFail(msg);
            }
        });
    }

    /**
     * 根据传进来的objType 和已有的数据来拉取选中业务对象。
     */
    public static void fetchSelectObjects(CoreObjType mCoreObjType, List<String> mIdList, IProcessCrmObj myCallback) {
        // A null callback passes this check but is then dropped by translateObjects without any
        // request.
        if (mCoreObjType != null && mIdList != null && !mIdList.isEmpty()) {
            SimgleBizObjs2SOBParam param = new SimgleBizObjs2SOBParam();
            param.mCoreObjType = mCoreObjType;
            param.mIdList = mIdList;
            translateObjects(param, myCallback);
        }
    }

    public interface IProcessCrmObj {
        void onStart();

        void onSuccess(List<SelectObjectBean> crmObjListSelected);

        void onFail(String msg);
    }

}
