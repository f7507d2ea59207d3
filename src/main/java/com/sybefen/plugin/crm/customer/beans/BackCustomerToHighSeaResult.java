/*
 * Sorts the strings returned by a back-to-high-sea call into success, failed and error lists under
 * keys M1, M2 and M3. Each list is stored as received, so a key missing from the JSON leaves its
 * list null. It has the same shape and keys as BackHSCustomerToHighSeasResult.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class BackCustomerToHighSeaResult implements Serializable {
    @JSONField(name = "M1")
    public List<String> mSuccessList;
    @JSONField(name = "M2")
    public List<String> mFailedList;
    @JSONField(name = "M3")
    public List<String> mErrorList;

    public BackCustomerToHighSeaResult() {
        super();
    }

    @JSONCreator
    public BackCustomerToHighSeaResult(@JSONField(name = "M1") List<String> successList,
                                       @JSONField(name = "M2") List<String> failedList,
                                       @JSONField(name = "M3") List<String> errorList) {
        super();
        mSuccessList = successList;
        mFailedList = failedList;
        mErrorList = errorList;
    }
}
