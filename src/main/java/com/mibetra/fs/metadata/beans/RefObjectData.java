/*
 * Serializable pair of a data map and a Privilege list, read and written through the keys data and
 * privilege.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RefObjectData implements Serializable{
    private Map<String,Object> objectData;
    private List<Privilege> privileges;

    @JSONField(name="data")
    public Map<String, Object> getObjectData() {
        return objectData;
    }

    @JSONField(name="data")
    public void setObjectData(Map<String, Object> objectData) {
        this.objectData = objectData;
    }



    /**
     * The privilege list is bound here and in the setter; both stay null until set or parsed.
     */
    @JSONField(name="privilege")
    public List<Privilege> getPrivileges() {
        return privileges;
    }

    @JSONField(name="privilege")
    public void setPrivileges(List<Privilege> privileges) {
        this.privileges = privileges;
    }
}
