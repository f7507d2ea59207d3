/*
 * Holds the templates a user may choose, as delivered by MailService.loadUserTemplates. fastjson
 * binds the outer list from key M2, and each entry's id and name from M1 and M2. The same short
 * key therefore means different properties at the two levels.
 */
package com.sybefen.plugin.crm.mail.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 用户可用邮件模板列表
 */
public class EmailTemplateListInfo implements Serializable {

    private static final long serialVersionUID = -1493312012016108852L;

    private List<EMailTemplateInfo> templateInfoList;

    /**
     * Only M2 is bound at this level; if the JSON has no list, this field stays null.
     */
    @JSONField(name = "M2")
    public List<EMailTemplateInfo> getTemplateInfoList() {
        return templateInfoList;
    }

    @JSONField(name = "M2")
    public void setTemplateInfoList(List<EMailTemplateInfo> templateInfoList) {
        this.templateInfoList = templateInfoList;
    }

    public static class EMailTemplateInfo implements Serializable {
        private static final long serialVersionUID = -4978014845325655152L;

        private String templateId;      //邮件模板ID
        private String templateName;    //邮件模板名称

        /**
         * Annotating both accessors keeps the id under M1 for reading and writing.
         */
        @JSONField(name = "M1")
        public String getTemplateId() {
            return templateId;
        }

        @JSONField(name = "M1")
        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        @JSONField(name = "M2")
        public String getTemplateName() {
            return templateName;
        }

        @JSONField(name = "M2")
        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }
    }
}
