/*
 * Wraps one ApproveListConfig so it can travel as a single event object.
 */
package com.mibetra.fs.workflow.events;

import com.mibetra.fs.workflow.beans.ApproveListConfig;

public class ApproveListConfigEvent {

    public ApproveListConfig config;

    public ApproveListConfigEvent(ApproveListConfig config) {
        this.config = config;
    }
}
