/*
 * Starts adding a record by first fetching the record types of the context's target API name, then
 * handing one chosen type to a subclass. loadRecordTypes shows a loading indicator, asks the
 * repository for the list and branches on its size. An empty or null list shows a toast, a single
 * type goes straight to addWithRecordType, and several types open a list dialog whose tapped row
 * picks the type. Subclasses only supply addWithRecordType, and execute must run first because it
 * stores the context in the inherited data field.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;

import java.util.List;

public abstract class MetaDataBaseAddAction<T extends MetaDataAddContext> extends ActivityAction<T> {

    public MetaDataBaseAddAction(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(T context) {
        // Stored before loading starts, so the context is already in the inherited data field when
        // any callback runs.
        this.data = context;

        loadRecordTypes(context);
    }

    private void loadRecordTypes(final T context) {
        showLoading();
        // Both callback paths dismiss the loading indicator shown just above before they do
        // anything else.
        MetaDataRepository.getInstance().getRecordTypeList(context.getTargetApiName(), true, new MetaDataSource.GetRecordTypeListCallBack() {
            @Override
            public void onSuccess(List<RecordType> recordTypes) {
                dismissLoading();
                if (recordTypes == null || recordTypes.isEmpty()) {
                    ToastUtils.show("not find recordType");
                } else {
                    // Example: a single record type skips the dialog entirely, while three types
                    // open a dialog listing three labels.
                    if (recordTypes.size() == 1) {
                        addWithRecordType(recordTypes.get(0), context);
                    } else {
                        showRecordTypeDialog(context, recordTypes);
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                dismissLoading();
                ToastUtils.show(errMsg);
            }
        });
    }

    private void showRecordTypeDialog(final T context, final List<RecordType> recordTypes) {
        CharSequence[] items = null;
        if (recordTypes != null) {
            items = new CharSequence[recordTypes.size()];
            for (int i = 0; i < recordTypes.size(); i++) {
                items[i] = recordTypes.get(i).label;
            }
        }
        // Labels are built in list order, so the tapped row's index which maps straight back to
        // recordTypes: picking the second row (which = 1) adds with recordTypes.get(1). The cast
        // requires the hosting activity to be a FragmentActivity.
        DialogFragmentWrapper.showListDialog((FragmentActivity) getActivity(), "选择类型", items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                RecordType recordType = recordTypes.get(which);
                addWithRecordType(recordType, context);
            }
        });
    }

    /**
     * Package-private, so any subclass that implements it must live in this package; it receives
     * the chosen record type and the context passed to execute.
     */
    abstract void addWithRecordType(RecordType recordType, T context);
}
