// Stand-in for the host app's CRM record attached to a feed post: its id, type (or user-defined
// object API name) and description; a list of them is sent as JSON.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

import java.io.Serializable;
import java.util.List;

public class FeedExResForCrmWrapper implements Serializable {
    public String id;
    public CoreObjType type;
    public String apiName;
    public FeedExResForCrmData data;

    public FeedExResForCrmWrapper() {
    }

    public FeedExResForCrmWrapper(String id, FeedExResForCrmData data, CoreObjType type) {
        this.id = id;
        this.data = data;
        this.type = type;
        this.apiName = type == null ? null : type.apiName;
    }

    /** A record of a user-defined object, named by its object's API name. */
    public static FeedExResForCrmWrapper createUserDefineData(String apiName, String id, FeedExResForCrmData data) {
        FeedExResForCrmWrapper w = new FeedExResForCrmWrapper(id, data, CoreObjType.UserDefinedObject);
        w.apiName = apiName;
        return w;
    }

    public static String serializeList(List<FeedExResForCrmWrapper> list) {
        return JSON.toJSONString(list);
    }
}
