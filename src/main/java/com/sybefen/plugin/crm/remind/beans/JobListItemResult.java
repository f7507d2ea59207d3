/*
 * Summarizes an import job's outcome: total, failed and succeeded row counts, a result file
 * location with its extension, an expiry flag and a code. Each private field is bound through a
 * getter and setter sharing one key from M1 to M7.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class JobListItemResult implements Serializable {
    private int totalCount;
    private int failCount;
    /**
     * The three counts are stored as sent; nothing here checks that success plus failure equals
     * the total.
     */
    private int sucCount;
    private String url;
    private String fileExt;
    private boolean expired;
    private String code;

    @JSONField(name = "M1")
    public int getTotalCount() {
        return totalCount;
    }

    @JSONField(name = "M1")
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @JSONField(name = "M2")
    public int getFailCount() {
        return failCount;
    }

    @JSONField(name = "M2")
    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    @JSONField(name = "M3")
    public int getSucCount() {
        return sucCount;
    }

    @JSONField(name = "M3")
    public void setSucCount(int sucCount) {
        this.sucCount = sucCount;
    }

    @JSONField(name = "M4")
    public String getUrl() {
        return url;
    }

    @JSONField(name = "M4")
    public void setUrl(String url) {
        this.url = url;
    }

    @JSONField(name = "M5")
    public String getFileExt() {
        return fileExt;
    }

    @JSONField(name = "M5")
    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    /**
     * The boolean uses the is prefix; the explicit M6 key on both methods keeps the wire name
     * independent of that prefix.
     */
    @JSONField(name = "M6")
    public boolean isExpired() {
        return expired;
    }

    @JSONField(name = "M6")
    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    @JSONField(name = "M7")
    public String getCode() {
        return code;
    }

    @JSONField(name = "M7")
    public void setCode(String code) {
        this.code = code;
    }

}
