/*
 * Keeps per-business record-type choices for the Customer object in one SharedPreferences file,
 * and wraps the shared record-type picker. getRecordType reads the same keys that saveRecordType
 * writes, storing each RecordType as a JSON string. SelectRecordTypeBiz names the business that
 * needs the choice and picks the key. chooseRecordType passes the picker's result to a
 * ChoseObjRecordTypeCallBack.
 */
package com.sybefen.plugin.crm.metadata;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.mibetra.fs.common_utils.JsonHelper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;

public class MetaRecordTypeUtils {
    private static final String TAG = MetaRecordTypeUtils.class.getSimpleName().toString();


    public interface ChoseObjRecordTypeCallBack {
        void onSuccess(RecordType recordType);

        void onFail(String msg);
    }

    public interface GetDefaultObjRecordTypeCallBack {
        void onSuccess(boolean isOnly, RecordType recordType);

        void onFail(String msg);
    }


    //根据对象、主体业务寻找本地缓存的业务类型。
    //主体业务参照SelectRecordTypeBiz
    public static RecordType getRecordType(SelectRecordTypeBiz biz, CoreObjType objType) {
        // Same file name and mode as saveRecordType, so both methods see the same keys.
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("obj_record_type_setting", Context.MODE_PRIVATE);
        try {
            // Only Customer has stored keys. Any other object type, UnKnow, or an exception inside
            // the try (logged) gives null.
            if (objType == CoreObjType.Customer) {
                // Mapping through the int value gives back the same constant, because valueOf(int)
                // matches on value; SCAN_MP has value 1, and valueOf(1) returns SCAN_MP.
                switch (SelectRecordTypeBiz.valueOf(biz.value)) {
                    case SCAN_MP:
                        return JsonHelper.fromJsonString(sharedPreferences.getString("customer_record_type_scan_mp", ""), RecordType.class);
                    case LEADS_TRANSFER:
                        return JsonHelper.fromJsonString(sharedPreferences.getString("customer_record_type_leads_transfer", ""), RecordType.class);
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            CrmLog.e(TAG, "json parse exception");
        }
        return null;
    }

    //根据对象、主体业务保存recordType到SharedPreferences
    //主体业务参照SelectRecordTypeBiz
    public static void saveRecordType(SelectRecordTypeBiz biz, CoreObjType objType, RecordType recordType) {
        try {
            SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("obj_record_type_setting", Context.MODE_PRIVATE);
            if (objType == CoreObjType.Customer) {
                switch (SelectRecordTypeBiz.valueOf(biz.value)) {
                    case SCAN_MP:
                        // commit() writes at once. The key must match the one getRecordType reads
                        // for SCAN_MP.
                        sharedPreferences.edit().putString("customer_record_type_scan_mp", JsonHelper.toJsonString(recordType)).commit();
                        break;
                    case LEADS_TRANSFER:
                        sharedPreferences.edit().putString("customer_record_type_leads_transfer", JsonHelper.toJsonString(recordType)).commit();
                        break;
                    // UnKnow and non-Customer types store nothing, so a later getRecordType for
                    // them returns null.
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            CrmLog.e(TAG, "json parse exception");
        }
    }

    //封装选择业务类型操作
    public static void chooseRecordType(CoreObjType objType, final ILoadingView loadingView, FragmentActivity activity, final ChoseObjRecordTypeCallBack callback) {
        // With a null objType nothing runs and the callback is never called.
        if (objType != null) {
            CrmCommonAction.chooseRecordType(objType.apiName, loadingView, activity, new CrmCommonAction.IChooseRecordType() {
                @Override
                public void onStart() {
                }

                @Override
                public void onChoose(RecordType recordType) {
                    if (callback != null) {
                        callback.onSuccess(recordType);
                    }
                }

                @Override
                public void onFail(String msg) {
                    // The toast is shown here, so callers get the message in onFail only to react
                    // to it, not to show it again.
                    ToastUtils.show(msg);
                    if (callback != null) {
                        callback.onFail(msg);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    //主体业务，描述在哪里用了业务类型
    public enum SelectRecordTypeBiz {
        UnKnow(-1, "未知"),
        SCAN_MP(1, "扫名片"),
        LEADS_TRANSFER(2, "线索转换");

        public int value;
        public String description;

        SelectRecordTypeBiz(int value, String description) {
            this.value = value;
            this.description = description;
        }

        /**
         * Overloads the enum's implicit valueOf(String) with a lookup by the int code. It scans
         * linearly and returns UnKnow when nothing matches: valueOf(2) gives LEADS_TRANSFER, and
         * valueOf(7) gives UnKnow.
         */
        public static SelectRecordTypeBiz valueOf(int value) {
            SelectRecordTypeBiz[] values = values();
            for (SelectRecordTypeBiz val :
                    values) {
                if (val.value == value) {
                    return val;
                }

            }
            return UnKnow;
        }
    }

}
