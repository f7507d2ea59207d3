/*
 * Key-value holder that the BPM view beans build on. Each typed getter and putter reads or writes
 * one entry of a single String-to-Object map, under a key constant from BpmComDataKey.Common.
 * Putters return this, so calls can be chained, as in putApiName(a).putObjectID(b).
 */
package com.mibetra.fs.bpm.modelviews.beans;

import com.mibetra.fs.metadata.beans.ButtonOption;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BpmBaseData implements BpmComDataKey.Common, Serializable {

    /**
     * Shared by all accessors. It can be null when the map constructor is given null, and put then
     * creates a HashMap on the first write.
     */
    protected Map<String, Object> mMap;

    public BpmBaseData() {
        this(new HashMap<String, Object>());
    }

    /**
     * The given map is kept as is rather than copied, so writes through this object show up in the
     * caller's map and the reverse.
     */
    public BpmBaseData(Map<String, Object> map) {
        mMap = map;
    }

    public Object get(String key){
        // Returns null both for a missing key and for a null map, so callers cannot tell the two
        // apart.
        return mMap == null ? null :mMap.get(key);
    }

    public BpmBaseData put(String key, Object value){
        if (mMap == null) {
            mMap = new HashMap<>();
        }

        mMap.put(key, value);

        return this;
    }

    public BpmBaseData putApiName(String apiName) {
        put(COMMON_apiName, apiName);
        return this;
    }

    public String getApiName() {
        // The stored value must be a String or null, since any other type makes this cast throw
        // ClassCastException; the same holds for the other String getters.
        return (String) get(COMMON_apiName);
    }

    public BpmBaseData putObjectID(String objectID) {
        put(COMMON_object_id, objectID);
        return this;
    }

    public String getObjectID() {
        return (String) get(COMMON_object_id);
    }

    public BpmBaseData putOwnerID(String ownerID) {
        put(COMMON_owner_id, ownerID);
        return this;
    }

    public String getOwnerID() {
        return (String) get(COMMON_owner_id);
    }

    public BpmBaseData putButtonOptions(Map<String, List<ButtonOption>> buttonOptions) {
        put(COMMON_button_options, buttonOptions);
        return this;
    }

    public Map<String, List<ButtonOption>> getButtonOptions() {
        return (Map<String, List<ButtonOption>>) get(COMMON_button_options);
    }
}
