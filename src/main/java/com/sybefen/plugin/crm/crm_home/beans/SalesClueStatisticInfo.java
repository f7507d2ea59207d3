/*
 * Describes one sales-clue entry: id, permission flag, name, nested statistics and a view URL,
 * mapped to JSON keys M1 to M5 through its accessors.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SalesClueStatisticInfo implements Serializable {

  private String id;
  /**
   * Server flag; only the value 1 counts as allowed.
   */
  private int isAllowed;
  private String name;
  private SalesClueStatistic statistics;
  private String viewUrl;

  @JSONField(name = "M1")
  public String getId() {
    return id;
  }

  @JSONField(name = "M1")
  public void setId(String id) {
    this.id = id;
  }

  @JSONField(name = "M2")
  public int getIsAllowed() {
    return isAllowed;
  }

  @JSONField(name = "M2")
  public void setIsAllowed(int isAllowed) {
    this.isAllowed = isAllowed;
  }

  /**
   * Any value other than 1 returns false, including the default 0 when M2 is absent.
   */
  public boolean isAllowClick() {
    return this.isAllowed == 1;
  }

  @JSONField(name = "M3")
  public String getName() {
    return name;
  }

  @JSONField(name = "M3")
  public void setName(String name) {
    this.name = name;
  }

  @JSONField(name = "M4")
  public SalesClueStatistic getStatistics() {
    return statistics;
  }

  @JSONField(name = "M4")
  public void setStatistics(SalesClueStatistic statistics) {
    this.statistics = statistics;
  }

  @JSONField(name = "M5")
  public String getViewUrl() {
    return viewUrl;
  }

  @JSONField(name = "M5")
  public void setViewUrl(String viewUrl) {
    this.viewUrl = viewUrl;
  }

  @Override
  public String toString() {
    // Leaves out statistics and viewUrl, so logs show only identity and permission.
    return "SalesClueStatisticInfo{" +
            "id=" + id +
            ", isAllowed=" + isAllowed +
            ", name=" + name +
            '}';
  }
}
