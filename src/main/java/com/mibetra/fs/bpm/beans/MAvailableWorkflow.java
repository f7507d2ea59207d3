/*
 * Serializable workflow choice with an outline id, a source workflow id and a name under keys M1
 * to M3, plus a selection flag used on the client.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MAvailableWorkflow implements ISelectable, Serializable {
    private String outlineId;
    private String sourceWorkflowId;
    private String name;

    /**
     * Changed only through select(). It has no M key, so it holds client-side choice state rather
     * than a value from the reply.
     */
    private boolean isSelected;

    @JSONField(name = "M1")
    public String getOutlineId() {
        return outlineId;
    }

    @JSONField(name = "M1")
    public void setOutlineId(String outlineId) {
        this.outlineId = outlineId;
    }

    @JSONField(name = "M2")
    public String getSourceWorkflowId() {
        return sourceWorkflowId;
    }

    @JSONField(name = "M2")
    public void setSourceWorkflowId(String sourceWorkflowId) {
        this.sourceWorkflowId = sourceWorkflowId;
    }

    @JSONField(name = "M3")
    public String getName() {
        return name;
    }

    @JSONField(name = "M3")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the flag to the value passed in rather than toggling it, so calling it twice with true
     * leaves the item selected.
     */
    public void select(boolean select) {
        isSelected = select;
    }

    public boolean isSelected() {
        return isSelected;
    }

}
