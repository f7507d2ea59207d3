/*
 * Controller for section model views. It is configured with a single presenter,
 * DefaultSecMViewPresenter, which picks the read-only or editable section group for each
 * SectionViewArg.
 */
package com.mibetra.fs.metadata.modify.modelviews.section.controller;

import com.mibetra.fs.metadata.modify.modelviews.section.beans.SectionViewArg;
import com.mibetra.fs.metadata.modify.modelviews.section.beans.SectionViewResult;
import com.mibetra.fs.metadata.modify.modelviews.section.presenter.DefaultSecMViewPresenter;
import com.mibetra.fs.modelviews.controller.ControllerConfig;
import com.mibetra.fs.modelviews.controller.ModelViewController;

public class SectionModelViewController extends ModelViewController<SectionViewArg, SectionViewResult> {
    public SectionModelViewController() {
        super(new ControllerConfig.Builder().addViewPresenter(new DefaultSecMViewPresenter()).build());
    }
}
