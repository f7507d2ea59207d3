/*
 * Sets up the controller for related-list item rows. It registers RelatedTextMViewPresenter as its
 * one presenter and turns caching on, keyed by an id taken from each FormFieldViewArg.
 */
package com.mibetra.fs.metadata.detail.relatedlist.modelviews;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.detail.relatedlist.modelviews.presenter.RelatedTextMViewPresenter;
import com.mibetra.fs.modelviews.controller.ControllerConfig;
import com.mibetra.fs.modelviews.controller.IArgIdProvider;
import com.mibetra.fs.modelviews.controller.ModelViewController;

public class RelatedListItemMViewCtrl extends ModelViewController<FormFieldViewArg, Void> {

    public RelatedListItemMViewCtrl() {
        super(new ControllerConfig.Builder()
                .addViewPresenter(new RelatedTextMViewPresenter())
                .cache(true, new IArgIdProvider<FormFieldViewArg>() {

                    @Override
                    public String getId(FormFieldViewArg formFieldViewArg) {
                        return getFieldId(formFieldViewArg);
                    }

                    public String getFieldId(FormFieldViewArg formFieldViewArg) {
                        // The cache id is the form field's name. An arg whose formField is null
                        // maps to the empty id, so all such args share one id.
                        return formFieldViewArg.formField == null ? "" : formFieldViewArg.formField.getFieldName();
                    }
                })
                .build());
    }
}
