/*
 * Shows a clickable form item that opens a multi-choice action and displays the labels of the
 * chosen items. The constructor registers this view as the action's callback, so a finished
 * selection comes back through onFieldsSelected and becomes the content text. Whether the item is
 * empty depends only on the action's selected indexes. Saved state holds the action's own bundle
 * plus those indexes, and restore hands both back to the action.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mibetra.fs.metadata.actions.item_choice.MultiChoiceAction;
import com.mibetra.fs.metadata.actions.item_choice.OnFieldSelectedCallback;
import com.mibetra.fs.metadata.beans.fields.Option;
import com.mibetra.fs.metadata.beans.formfields.FormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiChoiceMView<T> extends AbsClickableItemMView implements OnFieldSelectedCallback<T> {

    /**
     * Created once in the constructor and held for the view's lifetime; it owns the selected
     * indexes that isEmpty and the saved state read.
     */
    private MultiChoiceAction<T> action;

    /**
     * Bundle key for the selected indexes as an Integer list; it is written only when the view is
     * not empty.
     */
    private final String curSelectedKey = "KEY_SAVE_CUR_SELECTED";

    private final String actionStateKey = "KEY_SAVE_ACTION_STATE";

    public MultiChoiceMView(Activity activity) {
        super(activity);
        action = new MultiChoiceAction<>(activity);
        action.setCallback(this);
    }

    @Override
    public void bindField(FormField field) {
        super.bindField(field);
        if (action != null) {
            // The action's title follows the bound field's label, or an empty string when no field
            // is bound.
            action.setTitle(getFormField() == null ? "" : getFormField().getLabel());
        }
    }

    @Override
    public void onFieldsSelected(List<T> fields) {
        // A null or empty selection clears the text, so earlier labels do not stay on screen.
        if (fields == null || fields.isEmpty()) {
            setContentText("");
        } else {
            List<String> strings = new ArrayList<>();
            for (T field : fields) {
                // Only Option elements add a label and other types are skipped, so Options
                // labelled A and B give the text "A,B".
                if (field instanceof Option) {
                    strings.add(((Option) field).getLabel());
                }
            }
            setContentText(TextUtils.join(",", strings));
        }

    }

    public MultiChoiceAction<T> getAction() {
        return action;
    }

    @Override
    protected void onItemClick() {
        // Opens the choice UI with no argument; the result arrives later through onFieldsSelected.
        action.execute(null);
    }


    @Override
    public boolean isEmpty() {
        // A null index array and a zero-length one both count as empty.
        return action.getSelectedIndexes() == null || action.getSelectedIndexes().length == 0;
    }

    @Override
    public Bundle assembleInstanceState() {
        Bundle b = super.assembleInstanceState();
        b.putBundle(actionStateKey, action.assembleInstanceState());
        // Indexes are stored only when something is selected. Restoring an empty view therefore
        // reads a missing key, and getIntegerArrayList returns null for it.
        if (!isEmpty()) {
            // Arrays.asList gives a List<Integer> here because the indexes are boxed Integers;
            // copying into an ArrayList matches the type putIntegerArrayList needs.
            ArrayList<Integer> integers = new ArrayList<>(Arrays.asList(action.getSelectedIndexes()));
            b.putIntegerArrayList(curSelectedKey, integers);
        }
        return b;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedState) {
        super.restoreInstanceState(savedState);
        if (savedState != null) {
            // The action's bundle is restored first and the indexes second; the indexes may be
            // null if none were saved.
            action.restoreInstanceState(savedState.getBundle(actionStateKey));
            action.setSelectedIndexes(savedState.getIntegerArrayList(curSelectedKey));
        }
    }
}
