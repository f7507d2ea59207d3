/*
 * Describes a visit form template and adapts it to IVisitActionBean, so a template can be handled
 * like any other visit action. The template ID serves as both the unique ID and the action ID,
 * while the visit ID and the action status return fixed values.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean;

import java.io.Serializable;

public class SimpleVisitFormInfo implements IVisitActionBean ,Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = -6379567336770647358L;

    @JSONField(name = "M1")
    public String formTemplateId;
    @JSONField(name = "M2")
    public String name;
    /**
     * The field is spelled isDafault and is bound to key M3, so renaming it changes the Java API
     * but not the JSON key.
     */
    @JSONField(name = "M3")
    public boolean isDafault;
    @JSONField(name = "M4")
    public boolean isNecessary;
    public SimpleVisitFormInfo(){}
    @JSONCreator
    public SimpleVisitFormInfo(@JSONField(name = "M1") String formTemplateId, @JSONField(name = "M2") String name, @JSONField(name = "M3") boolean isDafault, @JSONField(name = "M4") boolean isNecessary) {
        this.formTemplateId = formTemplateId;
        this.name = name;
        this.isDafault = isDafault;
        this.isNecessary = isNecessary;
    }

    public String uniqueId() {
        return formTemplateId;
    }

    /**
     * Always returns an empty string, because no visit reference is stored here.
     */
    @Override
    public String getVisitId() {
        return "";
    }

    @Override
    public String getActionId() {
        return formTemplateId;
    }

    @Override
    public String getActionName() {
        return name;
    }

    @Override
    public boolean isNecessary() {
        return isNecessary;
    }

    /**
     * Always returns -1, because no status is stored on a template.
     */
    @Override
    public int getActionStatus() {
        return -1;
    }
}
