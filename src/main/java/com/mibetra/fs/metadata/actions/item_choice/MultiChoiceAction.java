/*
 * Lets the user pick several items, either in a built-in multi-choice dialog or, when a
 * select-field service is configured and enabled, in an external selector activity started for
 * result. Items and their labels are set together, and each new item list clears the current
 * selection. Both paths end in dispatchSelection, which turns the chosen indexes into items and
 * hands them to the callback. The selection is held as an index array, where null means nothing
 * chosen.
 */
package com.mibetra.fs.metadata.actions.item_choice;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.config.contract.ISelectObjFieldService;
import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选：使用内置对话框或字段选择器
 */
public final class MultiChoiceAction<T> extends ActivityAction {
  public static final Integer[] NO_SELECTION = null;

  private List<T> items;
  private Integer[] selectedIndexes = NO_SELECTION;
  /**
   * Labels are built once in setItems, one per item at the same index, and are not rebuilt until
   * setItems is called again.
   */
  private CharSequence[] itemLabels;
  private OnFieldSelectedCallback<T> callback;
  private CharSequence confirmText;
  private CharSequence cancelText;
  /**
   * Cached field infos for the external selector; only Option items appear here, so positions in
   * this list need not match item indexes.
   */
  private List<IObjFieldInfo> allFieldInfos = new ArrayList<>();
  private SelectFieldHelper<T> fieldHelper = new SelectFieldHelper<>();
  private ISelectObjFieldService selectService;
  private String title;

  /**
   * 选择后的监听器
   */
  private MaterialDialog.ListCallbackMultiChoice multiChoiceListener = new MaterialDialog.ListCallbackMultiChoice() {
    @Override
    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
      // Stores the chosen indexes before dispatching so getSelectedIndexes and a later execute
      // reflect this choice.
      selectedIndexes = which;
      dispatchSelection(selectedIndexes);
      return false;
    }
  };

  /**
   * Maps indexes to items in the given order, skipping any index at or past the list end; for
   * items [a, b] and which [1, 5] the callback gets [b]. A null or empty which still notifies the
   * callback, with an empty list.
   */
  private void dispatchSelection( Integer[] which) {
    List<T> results = new ArrayList<>();
    if (which != null && which.length > 0){
      for (Integer i : which) {
        if (items != null && !items.isEmpty() && i < items.size()) {
          results.add(items.get(i));
        }
      }
    }
    if (callback != null) {
      //通知选择结果
      callback.onFieldsSelected(results);
    }
  }

  public MultiChoiceAction(Activity activity) {
    this(activity, null, null);
  }

  public MultiChoiceAction(Activity activity, List<T> items, OnFieldSelectedCallback<T> callback) {
    this(activity, items, NO_SELECTION, callback, "取消", "确定", null);
  }


  public MultiChoiceAction(Activity activity, List<T> items, Integer[] selectedIndexes, OnFieldSelectedCallback<T> callback,
                           CharSequence cancelText, CharSequence confirmText, IObjToCharSequence<T> labelizeObj) {
    super(activity);
    setItems(items, labelizeObj);
    // Assigned after setItems, because setItems resets the selection to NO_SELECTION and would
    // otherwise discard it.
    this.selectedIndexes = selectedIndexes;
    this.callback = callback;
    this.confirmText = confirmText;
    this.cancelText = cancelText;
    this.selectService = MetaDataConfig.getOptions() == null ? null : MetaDataConfig.getOptions().getSelectObjField();
  }

  public void setCallback(OnFieldSelectedCallback<T> callback) {
    this.callback = callback;
  }

  /**
   * Rebuilds labels and cached field infos for the new list; a null list becomes empty, and a null
   * converter falls back to toString on each item.
   */
  public void setItems(List<T> items, IObjToCharSequence<T> labelizeObj) {
    if (labelizeObj == null) {
      labelizeObj = new IObjToCharSequence<T>() {
        @Override
        public CharSequence toCharSequence(T obj) {
          return obj.toString();
        }
      };
    }
    this.items = items;
    if (this.items == null) {
      this.items = new ArrayList<>();
    }
    itemLabels = new CharSequence[this.items.size()];
    for (int i = 0; i < this.items.size(); i++) {
      itemLabels[i] = labelizeObj.toCharSequence(this.items.get(i));
    }
    //重置选择项
    selectedIndexes = NO_SELECTION;

    //缓存一下所有的列表
    this.allFieldInfos = fieldHelper.getAllFieldInfos(this.items);
  }

  public List<T> getSelectedItems() {
    List<T> selectedItems = null;
    // Returns null when there are no items or no selection, but an empty list for an empty index
    // array, such as after the external selector returns no matches.
    if (!(items == null || items.isEmpty()) && selectedIndexes != NO_SELECTION) {
      selectedItems = new ArrayList<>();
      for (Integer index : selectedIndexes) {
        selectedItems.add(items.get(index));
      }
    }
    return selectedItems;
  }

  /**
   * 可以传null，表示未选择
   */
  public void setSelectedIndexes(List<Integer> selectedIndexes) {
    if (selectedIndexes == null) {
      this.selectedIndexes = null;
    } else {
      this.selectedIndexes = new Integer[selectedIndexes.size()];
      selectedIndexes.toArray(this.selectedIndexes);
    }
  }

  /**
   * @return null 未选择
   */
  public Integer[] getSelectedIndexes() {
    return selectedIndexes;
  }

  @Override
  public void execute(Object msg) {
    // True means there is no enabled select-field service, so the built-in dialog is shown with
    // the current indexes preselected.
    if (fieldHelper.canUseSelector(selectService)) {
      if (itemLabels == null) {
        itemLabels = new CharSequence[0];
      }
      DialogFragmentWrapper.showMultiChoiceDialog((FragmentActivity) getActivity(), cancelText, confirmText, itemLabels, selectedIndexes, multiChoiceListener);
    } else {
      // This branch is reached only when selectService is non-null and enabled, per
      // canUseSelector.
      List<IObjFieldInfo> recoverList = fieldHelper.getFieldInfosByIndexes(items, selectedIndexes);
      SelectObjFieldConfig config = fieldHelper.buildConfig(title,false,allFieldInfos,recoverList);
      startActivityForResult(selectService.createSelectIntent(multiContext.getContext(), config), 1001);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1001) {
      if (selectService != null) {
        List<IObjFieldInfo> fieldInfos = selectService.parseSelectedFields(data);
        // Field infos are matched back to indexes by value and label; unmatched fields are
        // dropped, and an empty result still notifies the callback with an empty list.
        selectedIndexes = fieldHelper.getIndexesOf(items,fieldInfos);
        dispatchSelection(selectedIndexes);
      }
    }
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
