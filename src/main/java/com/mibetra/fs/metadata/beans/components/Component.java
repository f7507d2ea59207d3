/*
 * Base wrapper for one layout component, reading its settings from the shared map. create picks
 * the subclass from the "type" key through ComponentType and falls back to a plain Component for a
 * missing or unknown type. createAll applies create to each entry of a list. Nested buttons,
 * sections and fields are wrapped anew on each getter call over the nested maps, so they share
 * state with this component.
 */
package com.mibetra.fs.metadata.beans.components;

import com.mibetra.fs.metadata.beans.ButtonOption;
import com.mibetra.fs.metadata.beans.MetaData;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.beans.sections.Section;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A part of a layout, of the kind its "type" names. Child components and layouts' component
 * lists are built as the class of their kind (see {@link #create(Map)}).
 */
public class Component extends MetaData {

    public Component() {
    }

    public Component(Map<String, Object> map) {
        super(map);
    }

    /**
     * A component of the class for its type; a plain Component for other types.
     */
    public static Component create(Map<String, Object> map) {
        // A null map still yields a Component, which then holds a new empty map.
        ComponentType type = ComponentType.valueOfKey(map == null ? null : (String) map.get("type"));
        if (type == null) {
            return new Component(map);
        }
        // Each case wraps the same map, and RECORD_LOG_LIST maps to RelatedRecordComponent. A
        // ComponentType without a case here gives a plain Component.
        switch (type) {
            case SIMPLE:
                return new SimpleComponent(map);
            case FORM:
                return new FormComponent(map);
            case GROUP:
                return new GroupComponent(map);
            case TABLE:
                return new TableComponent(map);
            case MULTI_TABLE:
                return new MultiTableComponent(map);
            case RELATED_LIST:
                return new RelatedListComponent(map);
            case RECORD_LOG_LIST:
                return new RelatedRecordComponent(map);
            case USER_LIST:
                return new UserListComponent(map);
            default:
                return new Component(map);
        }
    }

    /**
     * Each map of the list as a component of its kind; null when there is no list.
     */
    public static List<Component> createAll(List<?> maps) {
        if (maps == null) {
            return null;
        }
        List<Component> components = new ArrayList<>(maps.size());
        for (Object o : maps) {
            // Entries that are not maps are dropped, so indexes may not line up with the source
            // list.
            if (o instanceof Map) {
                components.add(create((Map<String, Object>) o));
            }
        }
        return components;
    }

    public String getApiName() {
        return getString("api_name");
    }

    public ComponentType getType() {
        return ComponentType.valueOfKey(getString("type"));
    }

    public String getHeader() {
        return getString("header");
    }

    public List<ButtonOption> getButtons() {
        return getMetaDataList("buttons", ButtonOption.class);
    }

    public List<Map<String, Object>> getButtonMaps() {
        // Unlike getButtons, this returns the stored list itself, or null when the key is absent.
        return (List<Map<String, Object>>) get("buttons");
    }

    public List<Component> getChildComponent() {
        // A missing key gives null. Each call returns new wrappers over the same child maps.
        return createAll((List<?>) get("child_components"));
    }

    public List<Section> getFieldSection() {
        return getMetaDataList("field_section", Section.class);
    }

    public List<FormField> getIncludeFields() {
        return getMetaDataList("include_fields", FormField.class);
    }

    public String getRefObjectApiName() {
        return getString("ref_object_api_name");
    }

    public String getRelatedListName() {
        return getString("related_list_name");
    }
}
