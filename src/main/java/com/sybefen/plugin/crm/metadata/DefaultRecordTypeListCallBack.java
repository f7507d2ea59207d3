/*
 * Turns a record-type list result into a GetDefaultObjRecordTypeCallBack call: a null or empty
 * list, or a failure, becomes onFail, and a non-empty list reports its first entry as the default,
 * flagged as the only one when the size is 1.
 */
package com.sybefen.plugin.crm.metadata;

import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.metadata.data.source.MetaDataSource;

import java.util.List;

final class DefaultRecordTypeListCallBack implements MetaDataSource.GetRecordTypeListCallBack {
    MetaRecordTypeUtils.GetDefaultObjRecordTypeCallBack callback;
    @Override
    public void onSuccess(List<RecordType> list) {
        if (list == null || list.isEmpty()) {
            if (callback != null) {
                callback.onFail("data is not avilable");
            }
        } else {
            if (callback != null) {
                callback.onSuccess(list.size() == 1, list.get(0));
            }
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        if (callback != null) {
            callback.onFail(errorMsg);
        }
    }
}
