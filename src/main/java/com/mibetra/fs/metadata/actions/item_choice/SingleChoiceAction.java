/*
 * Lets the user pick one item, either from a built-in list dialog whose first row is a placeholder
 * meaning no choice, or, when a select-field service is enabled, from an external selector started
 * in one-choice mode. A choice made in the dialog or the selector is stored in selected and
 * reported to the callback as a one-element list, whose element is null when nothing was chosen.
 * The item list and current choice are written to and read back from a Bundle across
 * instance-state saves.
 */
package com.mibetra.fs.metadata.actions.item_choice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.config.contract.ISelectObjFieldService;
import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleChoiceAction<T> extends ActivityAction {
  private List<T> items;
  private T selected;
  private OnFieldSelectedCallback<T> callback;
  private CharSequence confirmText;
  private List<IObjFieldInfo> fieldInfos;
  private ISelectObjFieldService selectService;
  private SelectFieldHelper<T> fieldHelper = new SelectFieldHelper<>();
  private String title;
  /**
   * Kept so setItems(List) can reuse the last label converter.
   */
  private IObjToCharSequence<T> itemConverter;
  private MaterialDialog.ListCallback listCallback = new MaterialDialog.ListCallback() {
    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
      // Rows are offset by one from items because execute adds a leading row; with items [a, b],
      // row 2 selects b and row 0 clears the choice.
      if (items == null || items.isEmpty()) {
        selected = null;
      } else {
        //第0项是“请选择”
        selected = position == 0 ? null : items.get(position - 1);
      }
      notifyChosen(selected);
    }
  };
  /**
   * Bundle keys shared by assembleInstanceState and restoreInstanceState.
   */
  private final String keySaveCurSelected = "KEY_SAVE_CUR_SELECTED";
  private final String keySaveObjList = "KEY_SAVE_OBJ_LIST";

  public SingleChoiceAction(Activity activity) {
    this(activity, null, null);
  }

  public SingleChoiceAction(Activity activity, List<T> items, OnFieldSelectedCallback<T> callback) {
    this(activity, items, null, callback, "确定", null);
  }

  public SingleChoiceAction(Activity activity, List<T> items, T selected, OnFieldSelectedCallback<T> callback,
                            CharSequence confirmText, IObjToCharSequence<T> labelGen) {
    super(activity);
    setItems(items, labelGen);
    // Set after setItems, which clears selected, so the given initial choice survives.
    this.selected = selected;
    this.callback = callback;
    this.confirmText = confirmText;
    selectService = MetaDataConfig.getOptions() == null ? null : MetaDataConfig.getOptions().getSelectObjField();
  }

  public void setCallback(OnFieldSelectedCallback<T> callback) {
    this.callback = callback;
  }

  public void setItems(List<T> items) {
    // Reuses the converter from the last call, which the constructor always sets to a non-null
    // value.
    setItems(items, itemConverter);
  }

  public void setItems(List<T> items, IObjToCharSequence<T> itemLabelGen) {
    this.itemConverter = itemLabelGen;
    if (this.itemConverter == null) {
      this.itemConverter = new IObjToCharSequence<T>() {
        @Override
        public CharSequence toCharSequence(T obj) {
          return obj.toString();
        }
      };
    }
    // A null list is replaced by an empty one, and the cached field infos are rebuilt from it.
    this.items = items;
    if (this.items == null) {
      this.items = new ArrayList<>();
    }

    //重置选择项
    this.selected = null;

    //缓存一下所有的列表
    this.fieldInfos = fieldHelper.getAllFieldInfos(this.items);
  }

  public T getSelected() {
    return selected;
  }

  /**
   * 会触发结果返回
   */
  public void select(T item) {
    setSelected(item, true);
  }

  /**
   * @param notifyFlag 是否通知选择的回调 OnFieldSelectedCallback
   */
  public void setSelected(T item, boolean notifyFlag) {
    this.selected = item;
    notifySelection(item, notifyFlag);
  }

  public void notifyChosen(T selected) {
    notifySelection(selected, true);
  }

  /**
   * Notifies even when selected is null, in which case the callback gets a list holding one null.
   */
  public void notifySelection(T selected, boolean notify) {
    if (callback != null && notify) {
      List<T> selectedItems = new ArrayList<>();
      selectedItems.add(selected);
      callback.onFieldsSelected(selectedItems);
    }
  }

  /**
   * 是否已经有选项选择
   */
  public boolean hasSelection() {
    return getSelected() != null;
  }

  @Override
  public void execute(Object msg) {
    if (fieldHelper.canUseSelector(selectService)) {
      // Labels are rebuilt on each call, with the placeholder first so rows line up with the
      // offset in listCallback.
      List<CharSequence> labels = new ArrayList<>();
      //自定义模式，配置显示
      labels.add("请选择");
      if (items != null && !items.isEmpty()) {
        for (T item : items) {
          labels.add(itemConverter.toCharSequence(item));
        }
      }
      DialogFragmentWrapper.showListDialog((FragmentActivity) getActivity(), labels.toArray(new CharSequence[labels.size()]), listCallback);
    } else {
      // The current choice becomes a recover list of zero or one field, and onlyChooseOne limits
      // the selector to one pick.
      List<IObjFieldInfo> selectedFields = fieldHelper.toFieldInfos(selected);
      SelectObjFieldConfig config = fieldHelper.buildConfig(title, true, fieldInfos, selectedFields);
      startActivityForResult(selectService.createSelectIntent(multiContext.getContext(), config), 1001);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1001) {
      if (selectService != null) {
        List<IObjFieldInfo> fieldInfos = selectService.parseSelectedFields(data);
        //单选
        if (fieldInfos != null && !fieldInfos.isEmpty()) {
          // Only the first returned field is used; if it matches no Option item, selected becomes
          // null and the callback still receives [null].
          selected = fieldHelper.findMatchingItem(items, fieldInfos.get(0));
        } else {
          selected = null;
        }
        notifyChosen(selected);
      }
    }
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public Bundle assembleInstanceState() {
    Bundle bundle = super.assembleInstanceState();
    // The list is copied into an ArrayList so it can be stored as Serializable; selected must be
    // null or Serializable, or the cast throws ClassCastException.
    bundle.putSerializable(keySaveObjList, items == null ? null : new ArrayList<T>(items));
    bundle.putSerializable(keySaveCurSelected, (Serializable) selected);
    return bundle;
  }

  @Override
  public void restoreInstanceState(@Nullable Bundle savedInstanceState) {
    super.restoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      // Field infos are not saved, so they are rebuilt after the items are restored; the selection
      // is restored directly rather than through setItems, so it is not cleared.
      items = (ArrayList<T>) savedInstanceState.getSerializable(keySaveObjList);
      //缓存一下所有的列表
      fieldInfos = fieldHelper.getAllFieldInfos(items);
      selected = (T) savedInstanceState.getSerializable(keySaveCurSelected);
    }
  }
}
