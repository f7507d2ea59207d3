/*
 * Static factories for the component, section and form-field controllers used with model views.
 */
package com.mibetra.fs.metadata;

import com.mibetra.fs.metadata.modify.modelviews.componts.controller.ComMViewController;
import com.mibetra.fs.metadata.modify.modelviews.field.presenter.FormFieldMPresenterCtrl;
import com.mibetra.fs.metadata.modify.modelviews.section.controller.SectionModelViewController;

/**
 * 为MetaData 提供的 mview controller
 */

public class ModelViewControllerProvider {

    /**
     * Each of these methods returns a new instance; nothing is cached or shared.
     */
    public static ComMViewController newComMViewController() {
        return new ComMViewController();
    }

    public static SectionModelViewController newSectionModelViewController() {
        return new SectionModelViewController();
    }

    public static FormFieldMPresenterCtrl newFormFieldPresenterCtrl() {
        return new FormFieldMPresenterCtrl();
    }
}
