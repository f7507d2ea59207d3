// Stand-in for the host app's FeedExResForCrmWrapper.
package com.mibetra.fs.pluginapi.crm.beans;

public class FeedExResForCrmWrapper {
    public FeedExResForCrmWrapper(String a0, Object a1, com.mibetra.fs.pluginapi.crm.type.CoreObjType a2) {
    }
    public FeedExResForCrmWrapper(String a0, com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData a1, com.mibetra.fs.pluginapi.crm.type.CoreObjType a2) {
    }
    public FeedExResForCrmWrapper() {
    }
    public static com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper createUserDefineData(String a0, String a1, com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData a2) {
        return null;
    }
    public static String serializeList(java.util.ArrayList<com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper> a0) {
        return null;
    }
}
