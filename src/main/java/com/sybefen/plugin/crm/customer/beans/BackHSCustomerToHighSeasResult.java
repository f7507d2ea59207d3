/*
 * Matches BackCustomerToHighSeaResult with the same keys: M1 for the success list, M2 for failed
 * and M3 for error. The creator constructor stores the three references unchanged. Either
 * constructor leaves a list null when its key is absent, so check for null before iterating.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class BackHSCustomerToHighSeasResult implements Serializable {

    @JSONField(name = "M1")
    public List<String> mSuccessList;
    @JSONField(name = "M2")
    public List<String> mFailedList;
    @JSONField(name = "M3")
    public List<String> mErrorList;

    public BackHSCustomerToHighSeasResult() {
        super();
    }

    @JSONCreator
    public BackHSCustomerToHighSeasResult(@JSONField(name = "M1") List<String> successList,
                                          @JSONField(name = "M2") List<String> failedList,
                                          @JSONField(name = "M3") List<String> errorList) {
        super();
        mSuccessList = successList;
        mFailedList = failedList;
        mErrorList = errorList;
    }
}
