// Stand-in for the host app's state of the multi-type object picker, carried between screens as JSON:
// the picked objects per type code, the user-defined objects' records and descriptions, and the settings.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.pluginapi.crm.config.SelectMultiObjConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CrmObjWrapper implements Serializable {
    private HashMap<Integer, ArrayList<SelectObjectBean>> data;
    private LinkedHashMap<String, ArrayList<Map>> userDefinedData;
    private LinkedHashMap<String, String> userDefinedObjDescribe;
    private SelectMultiObjConfig config;

    public static CrmObjWrapper fromJson(String json) {
        return JSON.parseObject(json, CrmObjWrapper.class);
    }

    public HashMap<Integer, ArrayList<SelectObjectBean>> getData() { return data; }
    public void setData(HashMap<Integer, ArrayList<SelectObjectBean>> v) { data = v; }
    public LinkedHashMap<String, ArrayList<Map>> getUserDefinedData() { return userDefinedData; }
    public void setUserDefinedData(LinkedHashMap<String, ArrayList<Map>> v) { userDefinedData = v; }
    public LinkedHashMap<String, String> getUserDefinedObjDescribe() { return userDefinedObjDescribe; }
    public void setUserDefinedObjDescribe(LinkedHashMap<String, String> v) { userDefinedObjDescribe = v; }
    public SelectMultiObjConfig getConfig() { return config; }
    public void setConfig(SelectMultiObjConfig v) { config = v; }
}
