/*
 * Entry point for composing a mail about a CRM object and for opening host mail screens.
 * checkBindingAndOpen asks the host whether a mailbox is bound, then either routes to the binding
 * guide or asks whether to use a template, which leads to the template list or straight to the
 * write screen. Every screen switch goes through the host interface from HostInterfaceManager.
 * buildMailModel and createMailModel prepare the FSMailModel those screens receive, tagging it
 * with a fresh id and de-duplicated recipients.
 */
package com.sybefen.plugin.crm.mail.controller;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.fsmail.callbacks.OnGetFSMailBindingCallback;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.mail.MailTmplListActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class MailController {

    /**
     * Does nothing if context is null, not even the loading indicator or the host call;
     * loadingView may be null, and when given it is shown before the asynchronous binding check
     * and dismissed in both callbacks.
     */
    public static void checkBindingAndOpen(final Context context, final FSMailModel model, final ILoadingView loadingView) {
        if (context == null) {
            return;
        }

        if (loadingView != null) {
            loadingView.showLoading();
        }

        // 检测邮箱绑定状态并打开对应界面
        HostInterfaceManager.getHostInterface().getFSMailBindingStatus(new OnGetFSMailBindingCallback() {
            @Override
            public void onSuccess(boolean isBinding) {
                if (loadingView != null) {
                    loadingView.dismissLoading();
                }
                if (isBinding) {
                    showTemplateChoiceDialog(context, model);
                } else {
                    startBindingGuide(context, model);
                }
            }

            @Override
            public void onFailed(WebApiFailureType failureType, int errCode, String message, int extraCode, int extraSubCode) {
                if (loadingView != null) {
                    loadingView.dismissLoading();
                }
                // On failure no screen is opened; only the message from the host is toasted.
                ToastUtils.show(message);
            }
        });
    }

    /**
     * 到邮箱绑定引导页
     * @param context
     */
    public static void startBindingGuide(Context context, FSMailModel model) {
        HostInterfaceManager.getHostInterface().gotoFSMailBindingGuideActivity(context, model);
    }

    /**
     * 跳转到写邮件页面
     *
     * @param context
     * @param model
     */
    public static void startWriteEmail(Context context, FSMailModel model) {
        HostInterfaceManager.getHostInterface().gotoFSMailWriteEmailActivity(context, model);
    }

    /**
     * 跳转到看邮件页面
     */
    public static void startReadEmail(Context context, long id, String emailId, String subject) {
        // The read screen gets a fixed label string ahead of the mail identifiers.
        HostInterfaceManager.getHostInterface().gotoFSMailReadEmailActivity(context, "返回", id, emailId, subject);
    }

    /**
     * 选择邮件模版或者不适用邮件模板
     *
     * @param context
     * @param model
     */
    public static void showTemplateChoiceDialog(final Context context, final FSMailModel model) {
        // context is cast to FragmentActivity, so calling this with any other Context throws
        // ClassCastException.
        DialogFragmentWrapper.showCustomConfirmDialog((FragmentActivity) context,
                context.getString(R.string.hint),
                context.getString(R.string.whether_choose_mail_template),
                context.getString(R.string.mail_tmpl_unchoose),
                context.getString(R.string.mail_tmpl_choose),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The positive answer opens the template list, which is handed the same
                        // model.
                        context.startActivity(MailTmplListActivity.getIntent(context, model));
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // The negative answer skips templates and opens the write screen with the
                        // model as it is.
                        startWriteEmail(context, model);
                    }
                }
        );
    }

    public static FSMailModel buildMailModel(String objectId, ServiceObjectType serviceObjectType, List<String>to) {
        // A null serviceObjectType yields an empty api name; a non-null one must have a non-null
        // coreObjType or this line throws NullPointerException.
        String objectApiName = serviceObjectType == null ? "" : serviceObjectType.coreObjType.apiName;
        FSMailModel model = createMailModel(objectId, objectApiName, to);
        return model;
    }

    public static FSMailModel createMailModel(String objectId, String objectApiName, List<String>to) {
        FSMailModel model = new FSMailModel();
        // 这个uuid用于标识当前的邮件操作，每次对邮件的操作要单独标识
        model.uuid = UUID.randomUUID().toString();
        model.crmObjectId = objectId;
        model.objectApiName = objectApiName;
        // Recipients pass through distinctRecipients, so duplicates are dropped before the model
        // reaches the host.
        model.to = distinctRecipients(to);
        return model;
    }

    public static List<String> distinctRecipients(List<String> list) {
        // Null and lists of zero or one entry are returned as the same instance; longer lists are
        // copied through a HashSet, which drops duplicates but loses the order, e.g. [b, a, b]
        // becomes two entries a and b in hash order.
        return (list == null) || list.size() <= 1 ? list : new ArrayList<String>(new HashSet<>(list));
    }
}
