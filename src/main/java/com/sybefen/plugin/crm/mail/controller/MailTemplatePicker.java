/*
 * Process-wide holder of the one mail template currently selected, with observers told when the
 * selection is set. Screens register a DataSetObserver, call select or setSelectedTemplate, and
 * query isSelected per template; clearSelection resets the selection without notifying anyone.
 */
package com.sybefen.plugin.crm.mail.controller;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;

import com.sybefen.plugin.crm.mail.beans.EmailTemplateListInfo;

public class MailTemplatePicker {
    private volatile static MailTemplatePicker instance;
    private DataSetObservable dataSetObservable = new DataSetObservable();
    private EmailTemplateListInfo.EMailTemplateInfo selectedTemplate;

    private MailTemplatePicker() {
    }

    /**
     * Lazy double-checked locking; the volatile field makes the constructed instance visible to
     * other threads once it is published.
     */
    public static MailTemplatePicker getInstance() {
        if (instance == null) {
            synchronized (MailTemplatePicker.class) {
                if (instance == null) {
                    instance = new MailTemplatePicker();
                }
            }
        }
        return instance;
    }

    public void registerObserver(DataSetObserver observer) {
        if (observer != null) {
            // DataSetObservable throws IllegalStateException when registering an observer twice or
            // unregistering one that is not registered; both cases are caught here, so repeated
            // calls only print a stack trace.
            try {
                dataSetObservable.registerObserver(observer);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void unregisterObserver(DataSetObserver observer) {
        if (observer != null) {
            try {
                dataSetObservable.unregisterObserver(observer);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void select(EmailTemplateListInfo.EMailTemplateInfo selectedTemplate) {
        setSelectedTemplate(selectedTemplate, true);
    }

    public void setSelectedTemplate(EmailTemplateListInfo.EMailTemplateInfo template, boolean isSelected) {
        // Passing false, or a null template with true, clears the selection; either way observers
        // are notified.
        this.selectedTemplate = !isSelected ? null : template;
        notifyObservers();
    }

    public boolean isSelected(EmailTemplateListInfo.EMailTemplateInfo template) {
        // Matches by template id, not identity, so another object with the selected id also
        // counts; TextUtils.equals treats two null ids as equal.
        return template != null && selectedTemplate != null && TextUtils.equals(template.getTemplateId(), selectedTemplate.getTemplateId());
    }

    public void clearSelection() {
        selectedTemplate = null;
    }

    private void notifyObservers() {
        dataSetObservable.notifyChanged();
    }

}
