// Replaces the maker's stat_engine BizLogEvent: a business-operation statistic built step by step and written to the local stat log.
package com.sybefen.stat_engine.events;

import com.sybefen.stat_engine.StatEngine;

import java.util.LinkedHashMap;
import java.util.Map;

public class BizLogEvent {
    public enum EventType {
        /** a click */
        CL,
        /** a page view */
        PV
    }

    private final String eventID;
    private EventType eventType = EventType.CL;
    private String module;
    private String subModule;
    private String operationID;
    private String objectApiName;
    private String objectID;
    private final Map<String, Object> eventData = new LinkedHashMap<>();
    private final Map<String, Object> pageData = new LinkedHashMap<>();

    public BizLogEvent(String eventID) {
        this.eventID = eventID;
    }

    public BizLogEvent eventType(EventType eventType) {
        this.eventType = eventType;
        return this;
    }

    public BizLogEvent module(String module) {
        this.module = module;
        return this;
    }

    public BizLogEvent subModule(String subModule) {
        this.subModule = subModule;
        return this;
    }

    public BizLogEvent operationID(String operationID) {
        this.operationID = operationID;
        return this;
    }

    public BizLogEvent objectApiName(String objectApiName) {
        this.objectApiName = objectApiName;
        return this;
    }

    public BizLogEvent objectID(String objectID) {
        this.objectID = objectID;
        return this;
    }

    public BizLogEvent addEventData(String key, Object value) {
        eventData.put(key, value);
        return this;
    }

    public BizLogEvent addPageData(String key, Object value) {
        pageData.put(key, value);
        return this;
    }

    public String getEventID() {
        return eventID;
    }

    public String getModule() {
        return module;
    }

    public String getSubModule() {
        return subModule;
    }

    public void tick() {
        StatEngine.log("biz " + eventType + " " + eventID + " module=" + module + " subModule=" + subModule
                + " operation=" + operationID + " object=" + objectApiName + "/" + objectID
                + (eventData.isEmpty() ? "" : " data=" + eventData)
                + (pageData.isEmpty() ? "" : " page=" + pageData));
    }
}
