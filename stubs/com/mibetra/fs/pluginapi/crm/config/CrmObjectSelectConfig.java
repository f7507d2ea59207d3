// Stand-in for the host app's CrmObjectSelectConfig.
package com.mibetra.fs.pluginapi.crm.config;

public class CrmObjectSelectConfig {
    public static Object BizSource;
    public static Object SpecialLogic;
    public com.mibetra.fs.pluginapi.crm.beans.SelectObjectExtendBean mExtendBean;
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType mSelectObjectType;
    public Object mISelectHandler;
    public boolean mOnlyChooseOne;
    public String mTitle;
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType mSourceObjectType;
    public com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc mForAddObject;
    public boolean mDisableCheckAddObject;
    public java.util.List<com.mibetra.fs.pluginapi.crm.type.ServiceSelectType> mSceneList;
    public com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig.BizSource mBizSource;
    public java.util.List<String> mFilterKeyList;
    public java.util.List<String> mMatchKeyList;
    public java.util.ArrayList<com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean> mRecoverList;
    public java.util.Collection<Object> mFilterList;
    public java.util.Collection<Object> mDesignatedList;
    public int mPageSize;
    public Object mAssociated;
    public java.util.List mAllSelectedMap;
    public Object mCommonQueryInfo;
    public Object mMaxCount;
    public Object mMinCount;
    public String mAbovePrompt;
    public String mBelowPrompt;
    public static class BizSource {
    }
    public static class Builder {
        public com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig.Builder title(String a0) {
            return null;
        }
        public void selectType(com.mibetra.fs.pluginapi.crm.type.CoreObjType a0) {
            
        }
        public com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig.Builder associated(com.mibetra.fs.pluginapi.crm.beans.ObjectRelationSelectRequired a0) {
            return null;
        }
        public com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig.Builder filterList(java.util.ArrayList<com.sybefen.plugin.crm.selectobject.product.beans.SelectProductInfo> a0) {
            return null;
        }
        public com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig.Builder forAddObject(com.sybefen.plugin.crm.customer.beans.CustomerInfo a0) {
            return null;
        }
        public com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig.Builder scene(com.mibetra.fs.pluginapi.crm.type.ServiceSelectType a0) {
            return null;
        }
        public com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig.Builder forAddObject(Object a0) {
            return null;
        }
    }
    public interface ISelectHandleCallBack {
        Object notifyGoOn();
        Object notifyKeep();
        Object getActivity();
    }
    public interface ISelectHandler {
        Object onClickConfirm(java.util.ArrayList<com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean> a0, com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig.ISelectHandleCallBack a1);
    }
}
