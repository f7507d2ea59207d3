/*
 * Reads the target object's api name, its related list name and the condition groups from a lookup
 * field's map. The groups come two ways: as MetaWhere wrappers over the raw maps, or as typed
 * Where beans.
 */
package com.mibetra.fs.metadata.beans.fields;

import com.alibaba.fastjson.JSON;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A lookup field: the object it points to and the conditions on the records it may point to.
 */
public class ObjectReferenceFiled extends Field {

    public ObjectReferenceFiled() {
    }

    public ObjectReferenceFiled(Map<String, Object> map) {
        super(map);
    }

    public String getTargetApiName() {
        return getString("target_api_name");
    }

    public String getTargetRelatedListName() {
        return getString("target_related_list_name");
    }

    public List<MetaWhere> getWheres() {
        return getMetaDataList("wheres", MetaWhere.class);
    }

    /**
     * The conditions as the list query takes them; empty when there are none.
     */
    public List<Where> getOriginalWheres() {
        Object wheres = get("wheres");
        // Serializing and then parsing again turns the raw list of maps into typed Where and
        // FilterInfo beans.
        return wheres == null ? new ArrayList<Where>() : JSON.parseArray(JSON.toJSONString(wheres), Where.class);
    }
}
