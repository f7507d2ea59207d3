// Stand-in for the host app's CrmObjWrapper.
package com.mibetra.fs.pluginapi.crm.beans;

public class CrmObjWrapper {
    private java.util.LinkedHashMap<String,java.util.ArrayList<java.util.Map>> userDefinedData;
    private java.util.HashMap<Integer,java.util.ArrayList<com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean>> data;
    private com.mibetra.fs.pluginapi.crm.config.SelectMultiObjConfig config;
    private java.util.LinkedHashMap<String,String> userDefinedObjDescribe;
    public static com.mibetra.fs.pluginapi.crm.beans.CrmObjWrapper fromJson(String a0) {
        return null;
    }
    public java.util.LinkedHashMap<String,java.util.ArrayList<java.util.Map>> getUserDefinedData() {
        return userDefinedData;
    }
    public java.util.HashMap<Integer,java.util.ArrayList<com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean>> getData() {
        return data;
    }
    public com.mibetra.fs.pluginapi.crm.config.SelectMultiObjConfig getConfig() {
        return config;
    }
    public void setConfig(com.mibetra.fs.pluginapi.crm.config.SelectMultiObjConfig a0) {
        config = a0;
    }
    public java.util.LinkedHashMap<String,String> getUserDefinedObjDescribe() {
        return userDefinedObjDescribe;
    }
    public void setData(java.util.LinkedHashMap<Integer,java.util.ArrayList<com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean>> a0) {
        data = a0;
    }
    public void setUserDefinedData(java.util.LinkedHashMap<String,java.util.ArrayList<java.util.Map>> a0) {
        userDefinedData = a0;
    }
    public void setUserDefinedObjDescribe(java.util.LinkedHashMap<String,String> a0) {
        userDefinedObjDescribe = a0;
    }
}
