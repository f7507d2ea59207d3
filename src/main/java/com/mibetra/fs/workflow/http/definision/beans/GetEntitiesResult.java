/*
 * Maps the JSON reply that lists object types: fastjson fills datas from key M1, and each entry's
 * id and name from M1 and M2.
 */
package com.mibetra.fs.workflow.http.definision.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The object types that have approval flows.
 */
public class GetEntitiesResult implements Serializable {
    /**
     * Stays null if the reply lacks M1, so getDatas can return null.
     */
    @JSONField(name = "M1")
    public List<MCRMEntity> datas;

    public List<MCRMEntity> getDatas() {
        return datas;
    }

    /**
     * Static so that fastjson can create it without an outer instance.
     */
    public static class MCRMEntity implements Serializable {
        @JSONField(name = "M1")
        public String entityId;
        @JSONField(name = "M2")
        public String entityName;

        public String getEntityId() {
            return entityId;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }
    }
}
