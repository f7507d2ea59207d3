/*
 * Builds the controller that renders list item fields, registering the area presenter ahead of the
 * text presenter and turning on caching keyed by each field's api name.
 */
package com.mibetra.fs.metadata.list.modelviews.field.controller;

import com.mibetra.fs.metadata.list.modelviews.ListItemFieldArg;
import com.mibetra.fs.metadata.list.modelviews.field.presenter.AreaListFieldMViewPresenter;
import com.mibetra.fs.metadata.list.modelviews.field.presenter.TextListFieldMViewPresenter;
import com.mibetra.fs.modelviews.controller.ControllerConfig;
import com.mibetra.fs.modelviews.controller.IArgIdProvider;
import com.mibetra.fs.modelviews.controller.ModelViewController;

public class ListFormFieldMViewCtrl extends ModelViewController<ListItemFieldArg, Void> {

    public ListFormFieldMViewCtrl() {
        super(new ControllerConfig.Builder()
                .addViewPresenter(new AreaListFieldMViewPresenter())
                .addViewPresenter(new TextListFieldMViewPresenter())
                .cache(true, new IArgIdProvider<ListItemFieldArg>() {
                    @Override
                    public String getId(ListItemFieldArg arg) {
                        return getFieldApiName(arg);
                    }

                    public String getFieldApiName(final ListItemFieldArg listItemFieldArg) {
                        return listItemFieldArg.formField == null ? "" : listItemFieldArg.formField.getApiName();
                    }
                })
                .build());
    }
}
