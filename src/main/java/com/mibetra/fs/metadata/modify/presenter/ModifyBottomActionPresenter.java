/*
 * Controls the toggle under the add-or-edit form that shows or hides fields that are not required.
 * The label always mirrors modifyGroup's isShowNotRequired state, and a click flips it.
 * setExpanded shows or hides the whole action container, and while collapsed, clicks on the toggle
 * are ignored.
 */
package com.mibetra.fs.metadata.modify.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.modify.modelviews.AddOrEditMViewGroup;

public class ModifyBottomActionPresenter implements View.OnClickListener {

    /**
     * Starts true, so clicks work until setExpanded(false) is called; only setExpanded changes the
     * container's visibility.
     */
    private boolean expanded = true;
    private TextView toggleView;
    private ViewGroup container;
    private AddOrEditMViewGroup modifyGroup;

    public ModifyBottomActionPresenter(AddOrEditMViewGroup modifyGroup, ViewGroup action, TextView actionText) {
        this.modifyGroup = modifyGroup;
        this.container = action;
        this.toggleView = actionText;
        this.toggleView.setOnClickListener(this);
        updateToggleText(modifyGroup.isShowNotRequired());
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        container.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (!expanded)
            return;

        // The state is read from the group each time rather than cached here. For example, if
        // shown is true, the label switches to the show-more text and false is passed to
        // setEditable.
        boolean show = modifyGroup.isShowNotRequired();
        updateToggleText(!show);
        modifyGroup.setEditable(!show);
    }

    /**
     * A true value picks the hide-more label and false the show-more label, both read as string
     * resources through the group's Context.
     */
    public void updateToggleText(boolean show) {
        Context context = modifyGroup.getContext();
        if (show) {
            toggleView.setText(context.getString(R.string.hide_more_field));
        } else {
            toggleView.setText(context.getString(R.string.show_more_field));
        }
    }
}
