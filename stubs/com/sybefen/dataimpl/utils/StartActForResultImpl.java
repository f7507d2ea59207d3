// Stand-in for the host app's StartActForResultImpl.
package com.sybefen.dataimpl.utils;

public class StartActForResultImpl {
    public StartActForResultImpl(android.app.Activity a0) {
    }
    public StartActForResultImpl(android.support.v4.app.Fragment a0) {
    }
    public StartActForResultImpl(com.mibetra.fs.metadata.attach.AttachUploadFrag a0) {
    }
    public StartActForResultImpl(com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditFrag<Object> a0) {
    }
    public StartActForResultImpl(com.sybefen.plugin.crm.metadata.orderproduct.fragment.AddorEditMasterOrderFrag a0) {
    }
    public StartActForResultImpl(com.sybefen.plugin.crm.checkrepeat.checkarg.BaseCheckArgFrag a0) {
    }
    public StartActForResultImpl(com.sybefen.plugin.crm.selectfield.select.SelectObjFieldActivity a0) {
    }
    public StartActForResultImpl(com.sybefen.plugin.crm.BaseActivity a0) {
    }
    public StartActForResultImpl(com.sybefen.plugin.crm.attach.CrmAttachActivity a0) {
    }
    public StartActForResultImpl(com.sybefen.plugin.crm.attach.old.CrmDetailAttachAct a0) {
    }
    public StartActForResultImpl(com.sybefen.plugin.crm.returnorder.AddOrEditReturnOrderBasicFrag a0) {
    }
    public StartActForResultImpl() {
    }
}
