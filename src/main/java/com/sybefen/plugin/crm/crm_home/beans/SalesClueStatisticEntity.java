/*
 * Holds one labelled figure, a name under key M1 and a value under key M2, both as strings;
 * SalesClueStatistic uses it for its three money entries.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SalesClueStatisticEntity implements Serializable {
  private String name;
  private String value;

  @JSONField(name = "M1")
  public String getName() {
    return name;
  }

  @JSONField(name = "M1")
  public void setName(String name) {
    this.name = name;
  }

  @JSONField(name = "M2")
  public String getValue() {
    return value;
  }

  @JSONField(name = "M2")
  public void setValue(String value) {
    this.value = value;
  }
}
