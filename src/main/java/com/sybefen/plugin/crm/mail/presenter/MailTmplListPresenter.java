/*
 * Drives the mail template list screen for one object api name. start loads the user's templates
 * and shows either the list or an empty view; the two public calls fetch, for a chosen template,
 * either a rendered mail to send or a preview, and hand the result to the view, which opens the
 * next screen. Every request shows the loading indicator first and dismisses it at the start of
 * both the result and the error callback.
 */
package com.sybefen.plugin.crm.mail.presenter;

import com.sybefen.plugin.crm.mail.api.MailService;
import com.sybefen.plugin.crm.mail.beans.EmailRenderInfo;
import com.sybefen.plugin.crm.mail.beans.EmailTemplateListInfo;
import com.sybefen.plugin.crm.mail.beans.EmailTemplatePreInfo;
import com.sybefen.plugin.crm.mail.contracts.MailTmplListContract;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class MailTmplListPresenter implements MailTmplListContract.Presenter {

    private MailTmplListContract.View view;
    private String objectApiName;

    public MailTmplListPresenter(MailTmplListContract.View view, String objectApiName) {
        this.view = view;
        this.objectApiName = objectApiName;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        loadTemplates();
    }

    private void loadTemplates() {
        view.showLoading();
        MailService.loadUserTemplates(objectApiName, new WebApiExecutionCallbackWrapper<EmailTemplateListInfo>(EmailTemplateListInfo.class){
            @Override
            public void handleResult(EmailTemplateListInfo result) {
                view.dismissLoading();
                // A null result, a null list and an empty list are treated alike: a fixed toast
                // and the empty view.
                if (result == null || result.getTemplateInfoList() == null || result.getTemplateInfoList().isEmpty()) {
                    view.showErrorToast("您没有可用的邮件模板");
                    updateEmptyView(true);
                    return;
                }
                view.updateMailTmplList(result.getTemplateInfoList());
                updateEmptyView(false);
            }

            @Override
            public void showToast(String content) {
                view.dismissLoading();
                view.showErrorToast(content);
                // A failed load shows the empty view as well as the error text.
                updateEmptyView(true);
            }
        });
    }

    @Override
    public void getSingleEmailRenderInfo(String emailId, String emailApiName, String templateId) {
        view.showLoading();

        MailService.loadSingleEmailRenderInfo(emailId, emailApiName, templateId, new WebApiExecutionCallbackWrapper<EmailRenderInfo>(EmailRenderInfo.class) {
            @Override
            public void handleResult(EmailRenderInfo result) {
                view.dismissLoading();
                // Without a render result nothing is opened; only a fixed error toast is shown.
                if (result == null) {
                    view.showErrorToast("获取邮件模板详情失败");
                    return;
                }
                view.go2SendMailActivity(result);
            }

            @Override
            public void showToast(String content) {
                view.dismissLoading();
                view.showErrorToast(content);
            }
        });
    }

    @Override
    public void getEmailTemplateInfo(String templateId) {
        view.showLoading();

        //获取邮件模板详情
        MailService.loadTemplatePreInfo(templateId, new WebApiExecutionCallbackWrapper<EmailTemplatePreInfo>(EmailTemplatePreInfo.class) {
            @Override
            public void handleResult(EmailTemplatePreInfo result) {
                view.dismissLoading();
                // The preview screen needs the inner detail, so a response without one is treated
                // as a failure.
                if (result == null || result.getResult() == null) {
                    view.showErrorToast("获取邮件模板预览详情失败");
                    return;
                }
                view.go2MailTmplPreActivity(result.getResult());
            }

            @Override
            public void showToast(String content) {
                view.dismissLoading();
                view.showErrorToast(content);
            }
        });
    }

    private void updateEmptyView(boolean isDisplay) {
        view.displayEmptyView(isDisplay);
    }
}
