/*
 * Holds a sign status code, a prompt message and a visit status code, keyed M1 to M3 for fastjson.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class SignLocationResult {
    /**
     * An int code; SignStatus.getStatusByKey maps 1 to 4 to named states and any other value to
     * NULL.
     */
    @JSONField(name = "M1")
    public int signStatus;
    @JSONField(name = "M2")
    public String msg;//返回的提示信息
    /**
     * VisitStatus.getStatusByKey maps 0, 1 and 99 and falls back to NOT_FINISH for anything else.
     */
    @JSONField(name = "M3")
    public int visitStatus;
    public  SignLocationResult(){

    }
    @JSONCreator
    public SignLocationResult(@JSONField(name = "M1") int signStatus, @JSONField(name = "M2") String msg, @JSONField(name = "M3") int visitStatus) {
        this.signStatus = signStatus;
        this.msg = msg;
        this.visitStatus = visitStatus;
    }
}
