/*
 * Declares the contract for the mail template list screen: the presenter loads templates and, on
 * request, fetches either a rendered mail for a template or a template preview, while the view
 * shows loading, the list or an empty state and errors, and opens the send-mail or preview screens
 * with the fetched data.
 */
package com.sybefen.plugin.crm.mail.contracts;

import com.sybefen.plugin.crm.LoadingView;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.mail.beans.EmailRenderInfo;
import com.sybefen.plugin.crm.mail.beans.EmailTemplateListInfo;
import com.sybefen.plugin.crm.mail.beans.EmailTemplatePreInfo;

import java.util.List;

public interface MailTmplListContract {

    interface View extends LoadingView<Presenter> {

        @Override
        void showLoading();

        @Override
        void dismissLoading();

        void updateMailTmplList(List<EmailTemplateListInfo.EMailTemplateInfo> mailTmplInfos);

        void displayEmptyView(boolean isDisplay);

        void showErrorToast(String errorToast);

        void go2SendMailActivity(EmailRenderInfo renderInfo);

        void go2MailTmplPreActivity(EmailTemplatePreInfo.EmailTemplatePreDetail emailTemplatePreInfo);
    }

    interface Presenter extends BasePresenter {

        void getSingleEmailRenderInfo(String emailId, String emailApiName, String templateId);

        void getEmailTemplateInfo(String templateId);
    }

}
