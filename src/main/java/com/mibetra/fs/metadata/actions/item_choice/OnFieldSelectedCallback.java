package com.mibetra.fs.metadata.actions.item_choice;

import java.util.List;

/**
 * 选择单个或者多个字段的结果
 */
public interface OnFieldSelectedCallback<T> {

  /**
   * 字段选择完毕
   */
  public void onFieldsSelected(List<T> chosenItems);
}
