/*
 * Errors for adding customers and contacts, for permission and duplicate checks; each constant
 * pairs a numeric error code with a message string, which getErrorCode and getMsg return.
 */
package com.sybefen.plugin.crm.customer;

public enum AddRightError {

    NoAddCustomerRight(40000257,"没有权限新建联系人"),
    NoAddContactRight(40000267,"没有权限新建客户"),
    ContactExistError(40000324,"客户下已存在该联系人"),
    LeadsTransContactExistError(40000396,"联系人查重重复");

    AddRightError(int errorCode,String msg){
        this.errorCode = errorCode;
        this.msg = msg;
    }

    private  int errorCode;

    private String msg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
