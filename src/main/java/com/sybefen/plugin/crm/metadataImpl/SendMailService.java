/*
 * Hands a metadata object's email to MailController. It creates the mail model from the id,
 * apiName and receivers, then passes it to checkBindingAndOpen together with the loading view.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.content.Context;

import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.config.contract.ISendMailService;
import com.sybefen.plugin.crm.mail.controller.MailController;

import java.util.List;

/**
 * Writes an email about a metadata object (id, apiName) to its addresses, through the CRM mail
 * flow (mail binding check, then template choice).
 */
public class SendMailService implements ISendMailService {

    @Override
    public void sendMail(Context context, String objectId, String apiName, List<String> receivers, ILoadingView loadingView) {
        MailController.checkBindingAndOpen(context, MailController.createMailModel(objectId, apiName, receivers), loadingView);
    }
}
