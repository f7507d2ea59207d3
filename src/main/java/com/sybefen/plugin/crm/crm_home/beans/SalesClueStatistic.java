/*
 * Carries the statistics block of a sales-clue entry: a total count, a percentage string and three
 * name/value entries for expected sales amount, trade money and payment money. JSON names come
 * from the annotated accessors, M1 to M5, not from the private fields. Both accessors of a pair
 * carry the same name so that a value is read and written under one key.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SalesClueStatistic implements Serializable {

  private int total;

  private String percent;

  private SalesClueStatisticEntity expectedSalesAmount;

  private SalesClueStatisticEntity tradeMoney;

  private SalesClueStatisticEntity paymentMoney;

  /**
   * The getter and setter of each field share one key; renaming only one would make serialization
   * and parsing use different keys.
   */
  @JSONField(name = "M1")
  public int getTotal() {
    return total;
  }

  @JSONField(name = "M1")
  public void setTotal(int total) {
    this.total = total;
  }

  @JSONField(name = "M2")
  public String getPercent() {
    return percent;
  }

  @JSONField(name = "M2")
  public void setPercent(String percent) {
    this.percent = percent;
  }

  @JSONField(name = "M3")
  public SalesClueStatisticEntity getExpectedSalesAmount() {
    return expectedSalesAmount;
  }

  @JSONField(name = "M3")
  public void setExpectedSalesAmount(SalesClueStatisticEntity expectedSalesAmount) {
    this.expectedSalesAmount = expectedSalesAmount;
  }

  @JSONField(name = "M4")
  public SalesClueStatisticEntity getTradeMoney() {
    return tradeMoney;
  }

  @JSONField(name = "M4")
  public void setTradeMoney(SalesClueStatisticEntity tradeMoney) {
    this.tradeMoney = tradeMoney;
  }

  @JSONField(name = "M5")
  public SalesClueStatisticEntity getPaymentMoney() {
    return paymentMoney;
  }

  @JSONField(name = "M5")
  public void setPaymentMoney(SalesClueStatisticEntity paymentMoney) {
    this.paymentMoney = paymentMoney;
  }
}
