/*
 * Wraps an object layout's map. Components and buttons stay as raw maps under their keys and are
 * turned into typed objects on each get. fastjson reads a Layout through
 * MetaDataParser.JsonDeserializer, as the annotation names.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONType;
import com.mibetra.fs.metadata.beans.components.Component;
import java.util.List;
import java.util.Map;

/**
 * How a page shows an object: its components and buttons.
 */
@JSONType(deserializer = MetaDataParser.JsonDeserializer.class)
public class Layout extends MetaData {

    public Layout() {
    }

    public Layout(Map<String, Object> map) {
        super(map);
    }

    public List<Map<String, Object>> getComponentMaps() {
        return (List<Map<String, Object>>) get("components");
    }

    /**
     * Stores the list under the same key the getters read, so a get after this call sees the new
     * list.
     */
    public void setComponentMaps(List<? extends Map> componentMaps) {
        put("components", componentMaps);
    }

    /**
     * Each component as the class of its kind.
     */
    public List<Component> getComponents() {
        return Component.createAll(getComponentMaps());
    }

    /**
     * Each component as a plain Component, whatever its kind.
     */
    public List<Component> getComponentsWithoutCheckType() {
        return getMetaDataList("components", Component.class);
    }

    public List<ButtonOption> getButtonMetadatas() {
        return getMetaDataList("buttons", ButtonOption.class);
    }

    public boolean isShowFieldName() {
        return getBoolean("is_show_fieldname");
    }

    public void setShowFieldName(boolean value) {
        put("is_show_fieldname", value);
    }

    public String getAgentType() {
        return getString("agent_type");
    }
}
