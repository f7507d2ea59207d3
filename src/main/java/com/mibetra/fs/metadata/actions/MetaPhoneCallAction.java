/*
 * Gathers the non-empty PHONE_NUMBER field values of a record and shows them in a list dialog, or
 * a toast when there are none. Choosing a row calls dialNumber, which calls
 * SystemActionsUtils.delPhone and then records the context's describe and data through
 * CallUtil.setCallTarget.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.utils.CallUtil;
import com.lidroid.xutils.util.SystemActionsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MetaPhoneCallAction extends ActivityAction<MetaDataContext>{

    public MetaPhoneCallAction(Activity activity) {
        super(activity);
    }



    @Override
    public void execute(final MetaDataContext context){
        Map<String, Field> fields = context.getObjectDescribe().getFields();
        ObjectData objectData = context.getObjectData();
        // Missing data or fields end the action silently.
        if (objectData == null || fields == null) {
            return;
        }

        List<String> dataList = new ArrayList<>();
        for (Field field : fields.values()) {
            if (TextUtils.equals(FieldType.PHONE_NUMBER.key, field.getType())) {
                String phone = objectData.getString(field.getApiName());
                if (!TextUtils.isEmpty(phone)) {
                    // A single field can add several entries split by this pattern, so the dialog
                    // may list more numbers than there are phone fields.
                    List<String> strings = Arrays.asList(TextUtils.split(phone, "\\;\\:"));
                    dataList.addAll(strings);
                }
            }
        }

        if (dataList.isEmpty()) {
            ToastUtils.show(context.getObjectDescribe().getDisplayName() + "没有电话");
        } else {
            // The cast requires the hosting activity to be a FragmentActivity.
            DialogFragmentWrapper.showListDialog(
                    (FragmentActivity) getActivity(), context.getObjectDescribe().getDisplayName() + "电话",
                    dataList.toArray(new String[dataList.size()]),
                    new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            // The dialog rows are the numbers themselves, so the chosen row's text
                            // is the number to use; the final context is captured for the
                            // call-target step.
                            dialNumber(charSequence.toString(),context);
                        }
                    }
            );
        }
    }

    /**
     * Subclasses may override this; the call target is set after the delPhone call, from the same
     * context that built the list.
     */
    protected void dialNumber(String phone,MetaDataContext context) {
        SystemActionsUtils.delPhone(getActivity(), phone);
        CallUtil.setCallTarget(context.getObjectDescribe(), context.getObjectData());
    }

}
