/*
 * Input for one section view: the section, the object's describe and data, the component, and the
 * section's position among the sections.
 */
package com.mibetra.fs.metadata.modify.modelviews.section.beans;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.sections.Section;

import java.util.Map;

public class SectionViewArg {
    public int index;
    public Section section;
    public Map<String, Field> fields;
    public ObjectDescribe describe;
    public ObjectData objectData;
    public Component component;

    public SectionViewArg(Section section, ObjectDescribe describe, ObjectData objectData, Component component, int index) {
        this.index = 0;

        this.section = section;
        this.objectData = objectData;
        // describe must not be null, because its field map is read here.
        this.fields = describe.getFields();
        this.describe = describe;
        this.index = index;
        this.component = component;
    }

    /**
     * Index 0 marks the first section, which the presenter renders with the read-only group
     * instead of the editable one.
     */
    public boolean isFirst() {
        return index == 0;
    }
}
