/*
 * Shows a clickable person picker built on a MetaSelectUserAction, which the constructor sets up
 * once with the select mode and the single-choice flag. A tap runs the action, and its callback
 * writes the chosen display string into the item's text. setValue pushes ids into the action and
 * asks it to report, while getValue reads names back from it. The action's own bundle is saved and
 * restored under a single key.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.mibetra.fs.metadata.actions.MetaSelectUserAction;
import com.mibetra.fs.modelviews.MultiContext;

/**
 * 类职能：人员选择组件
 */
public class SelectContactsMView extends AbsClickableItemMView {

    private final String selectUserKey = "Key_Save_Action_Select_User";
    private MetaSelectUserAction.SelectUserCallBack selectUserCallback;
    private MetaSelectUserAction selectUserAction;

    public SelectContactsMView(Context context, int selectMode, boolean isSingleChoice) {
        super(context);
        // The context is cast to Activity, so this view must be created with an Activity.
        selectUserAction = new MetaSelectUserAction((Activity) context);
        selectUserCallback = new MetaSelectUserAction.SelectUserCallBack() {
            @Override
            public void onSelected(CharSequence displayStr) {
                // Every selection result replaces the item's text with the display string the
                // action provides.
                setContentText(displayStr);
            }
        };

        selectUserAction.setCallBack(selectUserCallback)
                .setSelectMode(selectMode)
                .setSingleChoice(isSingleChoice);
    }

    @Override
    protected void onItemClick() {
        selectUserAction.execute(null);
    }

    @Override
    protected View onCreateView(Context context) {
        View view = super.onCreateView(context);
        // The arrow is enabled after the superclass has built the view.
        setArrowShown(true);
        return view;
    }

    @Override
    public void setValue(Object value) {
        // Ids are set on the action first, and then notifyResult is called on it so it can report
        // the selection.
        selectUserAction.setSelectedIds(value).notifyResult();
    }

    @Override
    public Object getValue() {
        return selectUserAction.getSelectedNames();
    }

    @Override
    public void setMultiContext(@NonNull MultiContext context) {
        super.setMultiContext(context);
        // The multi context is forwarded so the action works in the same context as this view.
        selectUserAction.setContext(context);
    }

    @Override
    public Bundle assembleInstanceState() {
        Bundle b = super.assembleInstanceState();
        b.putBundle(selectUserKey, selectUserAction.assembleInstanceState());
        return b;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedState) {
        super.restoreInstanceState(savedState);
        // Restores the action's bundle only when both the action and a saved state are present.
        if (selectUserAction != null && savedState != null) {
            selectUserAction.restoreInstanceState(savedState.getBundle(selectUserKey));
        }
    }
}
