/*
 * Lets the user pick fields from a dialog built over the config's data source. When the config
 * allows only one choice, it uses a single-choice list. Otherwise it uses a multi-choice dialog
 * pre-checked from the recover list. Either way, the choice reaches the callback as index and text
 * arrays. The dialog fragment is created on the first pick and kept until reset dismisses and
 * drops it, and nothing opens unless the context is a FragmentActivity.
 */
package com.sybefen.plugin.crm.selectfield.selectway;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;

import java.util.List;

public class SelectBojFieldByDialog implements ISelectObjFieldWay {
    private Context context;
    private SelectObjFieldConfig config;

    private DialogFragment dialogFragment;

    public SelectBojFieldByDialog(Context context, SelectObjFieldConfig config){
        this.context = context;
        this.config = config;
    }

    /**
     * A single tap is wrapped in one-element arrays so both dialog kinds report in the same shape;
     * a tap at position 2 on "B" gives [2] and ["B"].
     */
    private DialogFragment createListDialog(FragmentActivity activity, String[] items, final OnObjFieldSelected callback) {
        // The list height is capped at the maximum that FSScreen derives for this activity.
        int maxHeight = FSScreen.getMaxListHeight(activity);
        return DialogFragmentWrapper.showSingleChoiceListDialog(activity, items, maxHeight, new MaterialDialog.ListCallback() {

            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (callback != null) {
                    Integer[] selectedItemIndices = new Integer[]{position};
                    CharSequence[] selectedItems = new CharSequence[]{text};
                    callback.onFieldSelectedByDialog(selectedItemIndices, selectedItems);
                }
            }
        });
    }

    private DialogFragment createMultiChoiceDialog(FragmentActivity activity, String[] items, Integer[] recoverIndiceArray, final OnObjFieldSelected callback) {
        // The two labels are the cancel and confirm buttons, and the recovered indices set which
        // rows start checked.
        return DialogFragmentWrapper.showMultiChoiceDialog(activity, "取消", "确定", items, recoverIndiceArray, new MaterialDialog.ListCallbackMultiChoice() {

            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] selectedItemIndices, CharSequence[] selectedItems) {
                if (callback != null) {
                    callback.onFieldSelectedByDialog(selectedItemIndices, selectedItems);
                }
                return false;
            }
        });
    }

    private DialogFragment createDialog(FragmentActivity activity, OnObjFieldSelected callback){
        if(isOnlyChooseOne()){
            return createListDialog(activity, getFieldDescriptions(), callback);
        }else {
            return createMultiChoiceDialog(activity, getFieldDescriptions(), getRecoverIndexes(), callback);
        }
    }

    private String[] getFieldDescriptions() {
        String[] itemTexts;
        // Labels follow the data source order, so label i belongs to field i; a null or empty
        // source gives no labels.
        if (config != null && config.mDataSource != null && !config.mDataSource.isEmpty()) {
            List<IObjFieldInfo> lookUpFields = config.mDataSource;
            int size = lookUpFields.size();
            itemTexts = new String[size];
            for (int i = 0; i < size; ++i) {
                IObjFieldInfo objFieldInfo = lookUpFields.get(i);
                itemTexts[i] = objFieldInfo.getFieldDescription();
            }

        } else {
            itemTexts = new String[]{};
        }
        return itemTexts;
    }

    /**
     * Maps each recovered field to its position in the data source using equals, keeping the
     * recover list order; a field missing from the source gives -1. For source [A, B, C] and
     * recover [C, X], the result is [2, -1].
     */
    private Integer[] getRecoverIndexes() {
        Integer[] recoverItemIndices;
        if (config == null) {
            recoverItemIndices = new Integer[]{};
        } else {
            List<IObjFieldInfo> lookUpFields = config.mDataSource;
            List<IObjFieldInfo> recoverList = config.mRecoverList;
            if (lookUpFields == null || lookUpFields.isEmpty() || recoverList == null || recoverList.isEmpty()) {
                recoverItemIndices = new Integer[]{};
            } else {
                int size = recoverList.size();
                recoverItemIndices = new Integer[size];
                for (int i = 0; i < size; ++i) {
                    IObjFieldInfo objFieldInfo = recoverList.get(i);
                    recoverItemIndices[i] = lookUpFields.contains(objFieldInfo) ? lookUpFields.indexOf(objFieldInfo) : -1;
                }

            }
        }
        return recoverItemIndices;
    }

    private boolean isOnlyChooseOne(){
        return config != null && config.mOnlyChooseOne;
    }

    @Override
    public void selectOjbField(OnObjFieldSelected objFieldSelected) {
        // Nothing happens unless the context is a FragmentActivity, because the dialog needs that
        // activity and its fragment manager.
        if(context instanceof FragmentActivity){
            FragmentActivity activity = (FragmentActivity) context;
            // The first call builds the dialog with this callback. Later calls show the same
            // fragment again, and it keeps the callback and config from when it was built.
            if(dialogFragment == null){
                dialogFragment = createDialog(activity, objFieldSelected);
            }else {
                dialogFragment.show(activity .getSupportFragmentManager(), "");
            }
        }
    }

    @Override
    public void updateObjFieldConfig(SelectObjFieldConfig config) {
        // Affects only a dialog built after this call; an existing dialog keeps its items until
        // reset drops it.
        this.config = config;
    }

    @Override
    public void reset() {
        // Dismisses and forgets the dialog so the next pick rebuilds it from the current config
        // and callback.
        if(dialogFragment != null){
            dialogFragment.dismiss();
            dialogFragment = null;
        }
    }
}
