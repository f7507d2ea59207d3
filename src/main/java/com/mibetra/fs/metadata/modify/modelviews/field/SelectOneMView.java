/*
 * Implements a single-choice field that can sit in a cascade. As a child, it narrows its options
 * to those that the parent's selected option lists for this field. As a parent, it pushes its own
 * current selection to its children after every pick. The parent's value arrives through
 * onParentChanged, which replaces the action's items and then keeps or clears the old selection.
 * The stored parent option also gates onItemClick, so when a parent exists the picker opens only
 * once a parent is chosen, and the stored parent is saved and restored with the instance state.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.actions.item_choice.OnFieldSelectedCallback;
import com.mibetra.fs.metadata.beans.fields.Option;
import com.mibetra.fs.metadata.beans.formfields.SelectOneFormField;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.relation.ParentChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支持级联关系的单选，可以获取父值，也可以向子级联传递值
 */
public class SelectOneMView extends SingleChoiceMView<Option> implements ParentChangeListener {
    /**
     * Optional extra listener, called after the base handling and after the child notification in
     * onFieldsSelected.
     */
    private OnFieldSelectedCallback<Option> callback;//自定义的选择结果回调，用于扩展单选功能

    public SelectOneMView(Activity activity) {
        super(activity);
        // Registers itself so that parent changes reach onParentChanged.
        setParentChangeListener(this);
    }

    //有父级单选或级联父字段时，需先选择父级
    @Override
    protected void onItemClick() {
        SelectOneMView parentSelectView = findParentSelectView();
        // Because && binds tighter than ||, the picker opens when there is neither a parent select
        // view nor a cascade parent api name, or whenever a parent option is already stored.
        if (parentSelectView == null && TextUtils.isEmpty(getSelectField().getCascadeParentApiName()) || selectedParent != null) {
            super.onItemClick();
        } else {
            // The toast names the parent select view's label when one exists; for a cascade parent
            // known only by api name, it uses a fixed business-type label.
            String message = "";
            if (parentSelectView != null) {
                message = parentSelectView.getSelectField().getLabel();
            } else if (!TextUtils.isEmpty(getSelectField().getCascadeParentApiName())) {
                message = "业务类型";
            }
            ToastUtils.show("请先选择 " + message);
        }
    }

    public void setCallback(OnFieldSelectedCallback<Option> callback) {
        this.callback = callback;
    }

    @Override
    public void onFieldsSelected(List<Option> selectedItems) {
        super.onFieldsSelected(selectedItems);
        // Children are notified before the external callback runs, so the callback sees the
        // children already updated.
        notifyChildrenChanged();
        if (callback != null) {
            callback.onFieldsSelected(selectedItems);
        }
    }

    //始终向子级传递当前选中项
    @Override
    public void notifyChildrenChanged(Object curSelected) {
        // The argument is ignored; children always receive the action's current selection, which
        // may be null.
        super.notifyChildrenChanged(action.getSelected());
    }

    /********************************************* 级联关系处理 *****************************************/
    private Option selectedParent = null;//作为子级的情况下，保存的单选父布局的选择数据

    @Override
    public void onParentChanged(Object newValue) {
        // A null parent leads to an empty item list and a cleared selection.
        selectedParent = (Option) newValue;
        List<Option> items = filterChildOptions(selectedParent);
        boolean hasOriginSelects = action.hasSelection();
        Option selectedOption = null;
        // The old selection is read here, before setItems replaces the list.
        if (hasOriginSelects) {//有选择项的话就尝试查找一下选项变化前的选择项
            selectedOption = action.getSelected();
        }
        action.setItems(items);//设置新的集合
        if (hasOriginSelects) {
            if (selectedParent == null) {
                action.select(null);
            } else {
                // Example: the parent lists child values [a, b] for this field and the old
                // selection has value b, so the option with value b is picked again; an old
                // selection with value c is cleared instead.
                if (isChildOption(selectedParent, selectedOption)) {
                    // The new list is searched by value, so the selected instance comes from the
                    // new items rather than the old ones.
                    action.select(MetaDataUtils.findOptionByValue(items, selectedOption.getValue()));
                } else {
                    action.select(null);
                }
            }
        }
    }

    //从可用选项中筛选出父选项的子选项
    private List<Option> filterChildOptions(Option parent) {
        List<Option> options;
        // Returns an empty list when there is no parent, no form field arg or no usable options.
        // Otherwise the usable options keep their order, and only those whose value appears in the
        // parent's child list for this field name remain.
        if (parent == null || getFormFieldViewArg() == null) {
            options = new ArrayList<>();
        } else {
            SelectOneFormField formField = getSelectField().to(SelectOneFormField.class);
            List<Option> allOptions = formField.getOptionsUsable();
            if (allOptions != null && !allOptions.isEmpty()) {
                List<String> childOptions = parent.getChildOptions(formField.getFieldName());
                options = new ArrayList<>();
                for (Option childOption : allOptions) {
                    if (childOptions.contains(childOption.getValue())) {
                        options.add(childOption);
                    }
                }
            } else {
                options = new ArrayList<>();
            }
        }
        return options;
    }

    /**
     * 判断option是不是intro的子选项
     */
    private boolean isChildOption(Option intro, Option option) {
        if (intro == null) { //防御性
            return false;
        }
        if (option == null) { //没初始值（父选项变化，没值），可以是任何父选项的子选项
            return true;
        }
        // Membership is checked by option value against the parent's child list keyed by this
        // field's name.
        return intro.getChildOptions(getSelectField().to(SelectOneFormField.class).getFieldName()).contains(option.getValue());
    }

    //查找父级中的单选控件
    private SelectOneMView findParentSelectView() {
        SelectOneMView selectOneIntroModel = null;
        // Returns the first parent model view that is a SelectOneMView, or null when there is no
        // relation, no parent list or no such parent.
        if (getModelRelation() != null && getModelRelation().getParentModelViews() != null) {
            for (ModelView parent : getModelRelation().getParentModelViews()) {
                if (parent instanceof SelectOneMView) {
                    selectOneIntroModel = (SelectOneMView) parent;
                    break;
                }
            }
        }
        return selectOneIntroModel;
    }

    private final String saveKey = "KEY_SAVE_SELECTED_PARENT";

    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        // putSerializable requires Option to be Serializable; a null parent is stored as null and
        // restores as null.
        bundle.putSerializable(saveKey, selectedParent);
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            selectedParent = (Option) savedInstanceState.getSerializable(saveKey);
        }
    }
}
