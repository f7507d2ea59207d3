/*
 * A contact filter row with two options: a default option that clears the choice, and a picker
 * option that runs a MetaSelectUserAction. The action is set up once in the constructor with the
 * select mode and single-choice flag. Its chosen text comes back through selectCallback into
 * setSelectedText, which swaps the check icons and shows the text. Emptiness is judged from the
 * displayed text, while selected names are read from the action. The action's state is nested in
 * the model's saved Bundle under saveKey and restored after the base state.
 */
package com.mibetra.fs.metadata.list.filter.modelView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.MetaSelectUserAction;
import com.mibetra.fs.metadata.list.filter.bean.FilterModelResult;
import com.mibetra.fs.metadata.list.filter.modelView.base.BaseFilterModelView;

import java.util.List;

public class ContactFilterModel extends BaseFilterModelView {
    /**
     * Key under which the action's own state Bundle is nested inside this model's state.
     */
    private final String saveKey = "Key_Save_Action_Select_User";
    private TextView filterText;
    private ImageView checkedDefaultIcon;
    private ImageView checkedIcon;
    private ImageView arrowIcon;
    private MetaSelectUserAction userAction;
    private MetaSelectUserAction.SelectUserCallBack selectCallback;

    public ContactFilterModel(Context context, int selectMode, boolean singleChoice) {
        super(context);
        // The cast means the model must be created with an Activity context.
        userAction = new MetaSelectUserAction((Activity) context);
        selectCallback = new MetaSelectUserAction.SelectUserCallBack() {
            @Override
            public void onSelected(CharSequence result) {
                setSelectedText(result);
            }
        };
        userAction.setCallBack(selectCallback).setSelectMode(selectMode).setSingleChoice(singleChoice);
    }

    @Override
    protected View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_employee, null);
        filterText = (TextView) view.findViewById(R.id.tv_filter);
        checkedDefaultIcon = (ImageView) view.findViewById(R.id.iv_filter_checked_default);
        checkedIcon = (ImageView) view.findViewById(R.id.iv_filter_checked);
        arrowIcon = (ImageView) view.findViewById(R.id.arrow_img);
        view.findViewById(R.id.ll_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user picker; the chosen text comes back through selectCallback into
                // setSelectedText.
                userAction.execute(null);
            }
        });
        view.findViewById(R.id.ll_filter_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelection();
            }
        });
        return view;
    }

    public void resetSelection() {
        // Puts the row back to default: default icon shown, checked icon hidden, text blanked and
        // the action's selected ids cleared.
        checkedDefaultIcon.setVisibility(View.VISIBLE);
        checkedIcon.setVisibility(View.INVISIBLE);
        setDisplayText("");
        userAction.setSelectedIds(null);
    }

    public void setSelectedText(CharSequence text) {
        // Null or empty text falls back to resetSelection, so the row is never left checked with
        // no text.
        if (!TextUtils.isEmpty(text)) {
            checkedDefaultIcon.setVisibility(View.INVISIBLE);
            checkedIcon.setVisibility(View.VISIBLE);
            setDisplayText(text);
        } else {
            resetSelection();
        }
    }

    public void setResult(FilterModelResult result) {
        // A null result or a null value resets the row instead of keeping the earlier selection.
        if (result != null && result.value != null) {
            userAction.setSelectedIds(result.value).notifyResult();
        } else {
            resetSelection();
        }
    }

    public void setDisplayText(CharSequence text) {
        filterText.setText(text);
    }

    @Override
    public boolean isEmpty() {
        // Empty means the displayed text is empty, so this only tracks the selection as long as
        // the text is updated with it.
        return filterText.getText().toString().isEmpty();
    }

    public List<String> getSelectedUsers() {
        return userAction.getSelectedNames();
    }

    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        bundle.putBundle(saveKey, userAction.assembleInstanceState());
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        // Restoring the action is skipped when there is no saved Bundle. The model itself is
        // passed so the action can report restored state back to it.
        if (userAction != null && savedInstanceState != null)
            userAction.restore(savedInstanceState.getBundle(saveKey), this);
    }
}
