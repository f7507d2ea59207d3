/*
 * Carries the rendered mail body and subject that MailService.loadSingleEmailRenderInfo delivers,
 * mapped from JSON keys M1 and M2 through fastjson annotations.
 */
package com.sybefen.plugin.crm.mail.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 加载宿主渲染后得内容
 */
public class EmailRenderInfo implements Serializable {

    private static final long serialVersionUID = 234528968399493001L;

    private String content;
    private String subject;

    /**
     * Getter and setter share the name, so JSON is read and written under M1 alike.
     */
    @JSONField(name = "M1")
    public String getContent() {
        return content;
    }

    @JSONField(name = "M1")
    public void setContent(String content) {
        this.content = content;
    }

    @JSONField(name = "M2")
    public String getSubject() {
        return subject;
    }

    @JSONField(name = "M2")
    public void setSubject(String subject) {
        this.subject = subject;
    }
}
