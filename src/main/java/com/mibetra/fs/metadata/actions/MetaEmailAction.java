/*
 * Collects every non-empty email value from a record's EMAIL-type fields and acts on the resulting
 * list. With no address it shows a toast. Otherwise it hands the whole list to the
 * ISendMailService found at construction, or, when there is none, shows a pick-one dialog whose
 * choice goes to sendMail. The service is looked up only in the constructor, so options configured
 * later do not reach an existing instance.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.config.MetaDataOptions;
import com.mibetra.fs.metadata.config.contract.ISendMailService;
import com.lidroid.xutils.util.SystemActionsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MetaEmailAction extends ActivityAction<MetaDataContext>{

    /**
     * Null when MetaDataConfig had no options or no mail service; execute then falls back to the
     * list dialog.
     */
    private ISendMailService sendMailService;

    public MetaEmailAction(Activity activity) {
        super(activity);

        MetaDataOptions options = MetaDataConfig.getOptions();
        if (options != null){
            this.sendMailService = options.getSendMail();
        }
    }

    @Override
    public void execute(final MetaDataContext context){
        Map<String, Field> fields = context.getObjectDescribe().getFields();
        ObjectData objectData = context.getObjectData();
        // A record without data, or a describe without fields, ends the action with no toast and
        // no dialog.
        if (objectData == null || fields == null) {
            return;
        }

        List<String> dataList = new ArrayList<>();
        for (Field field : fields.values()) {
            if (TextUtils.equals(FieldType.EMAIL.key, field.getType())) {
                String email = objectData.getString(field.getApiName());
                if (!TextUtils.isEmpty(email)) {
                    // One field may hold several addresses: the value is split with this pattern
                    // and every piece is added, in the order the fields map yields them.
                    List<String> strings = Arrays.asList(TextUtils.split(email, "\\;\\:"));
                    dataList.addAll(strings);
                }
            }
        }

        if (dataList.isEmpty()) {
            ToastUtils.show(context.getObjectDescribe().getDisplayName() + "没有邮箱");
        } else {
            if (sendMailService != null){
                Context androidContext = getContext();
                ILoadingView loadingView = null;
                // The loading view is passed only when the Android context itself implements
                // ILoadingView; otherwise it is null.
                if (androidContext instanceof ILoadingView) {
                    loadingView = (ILoadingView) androidContext;
                }
                sendMailService.sendMail(androidContext,objectData.getID(),context.getApiName(),
                        dataList,loadingView);
            } else {
                // getActivity must return a FragmentActivity here, or the cast throws.
                DialogFragmentWrapper.showListDialog(
                        (FragmentActivity) getActivity(), context.getObjectDescribe().getDisplayName() + "邮箱",
                        dataList.toArray(new String[dataList.size()]),
                        new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                sendMail(charSequence.toString());
                            }
                        }
                );
            }
        }
    }

    protected void sendMail(String email) {
        SystemActionsUtils.sendMail(getActivity(), email);
    }

}
