/*
 * Wraps the editable template returned by MailService.loadTemplatePreInfo. It holds a code and msg
 * at the top level, bound under their own property names, and a result holding the template
 * detail. The detail maps most properties from short keys M1 to M14 through fastjson annotations
 * on both accessors, while appId has none and is bound as appId. Callers reach the template
 * through getResult.
 */
package com.sybefen.plugin.crm.mail.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用户可编辑的模板内容
 */
public class EmailTemplatePreInfo implements Serializable {

    private static final long serialVersionUID = 2374316148250598516L;

    /**
     * code and msg have no JSONField names, so fastjson matches them under the keys code and msg;
     * this class does not interpret their values.
     */
    private long code;
    private String msg;
    /**
     * Stays null when the response has no result, so check it before reading the detail.
     */
    private EmailTemplatePreDetail result;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public EmailTemplatePreDetail getResult() {
        return result;
    }

    public void setResult(EmailTemplatePreDetail result) {
        this.result = result;
    }

    public static class EmailTemplatePreDetail implements Serializable {
        private static final long serialVersionUID = -7471948281553968472L;

        /**
         * Unlike the other properties, appId has no JSONField annotation and is bound under its
         * own name.
         */
        private String appId;
        private String id;
        private String tenantId;            //企业Id
        /**
         * templateId (M4) is a property distinct from id (M1); neither is derived from the other.
         */
        private String templateId;          //邮件Id
        private String objDescApiName;      //对象API名称
        private String name;                //邮件名
        private String value;               //邮件内容
        private long version;
        private String creator;
        private String modifier;
        /**
         * createTime and modifyTime are plain longs stored exactly as parsed, with no unit
         * conversion here.
         */
        private long createTime;
        private long modifyTime;
        private String subject;             //邮件标题

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        @JSONField(name = "M1")
        public String getId() {
            return id;
        }

        @JSONField(name = "M1")
        public void setId(String id) {
            this.id = id;
        }

        @JSONField(name = "M2")
        public String getTenantId() {
            return tenantId;
        }

        @JSONField(name = "M2")
        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        /**
         * The keys jump from M2 to M4: no property here is bound to M3, so fastjson skips an M3
         * value in the detail.
         */
        @JSONField(name = "M4")
        public String getTemplateId() {
            return templateId;
        }

        @JSONField(name = "M4")
        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        @JSONField(name = "M5")
        public String getObjDescApiName() {
            return objDescApiName;
        }

        @JSONField(name = "M5")
        public void setObjDescApiName(String objDescApiName) {
            this.objDescApiName = objDescApiName;
        }

        @JSONField(name = "M6")
        public String getName() {
            return name;
        }

        @JSONField(name = "M6")
        public void setName(String name) {
            this.name = name;
        }

        @JSONField(name = "M7")
        public String getValue() {
            return value;
        }

        @JSONField(name = "M7")
        public void setValue(String value) {
            this.value = value;
        }

        @JSONField(name = "M8")
        public long getVersion() {
            return version;
        }

        @JSONField(name = "M8")
        public void setVersion(long version) {
            this.version = version;
        }

        @JSONField(name = "M9")
        public String getCreator() {
            return creator;
        }

        @JSONField(name = "M9")
        public void setCreator(String creator) {
            this.creator = creator;
        }

        @JSONField(name = "M10")
        public String getModifier() {
            return modifier;
        }

        @JSONField(name = "M10")
        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        @JSONField(name = "M11")
        public long getCreateTime() {
            return createTime;
        }

        @JSONField(name = "M11")
        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        @JSONField(name = "M12")
        public long getModifyTime() {
            return modifyTime;
        }

        @JSONField(name = "M12")
        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        /**
         * subject is bound to M14, and as with M3, nothing here reads M13.
         */
        @JSONField(name = "M14")
        public String getSubject() {
            return subject;
        }

        @JSONField(name = "M14")
        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
