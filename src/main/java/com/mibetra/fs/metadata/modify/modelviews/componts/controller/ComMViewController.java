/*
 * Builds the component model-view controller with five presenters, one for each component kind:
 * form, group, related list, record log list and user list. Each presenter's accept method checks
 * the component type, and for some the argument subclass, to decide whether it handles a
 * ComponentViewArg. Its create, fill and result methods then build the view, bind the data and
 * collect values.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts.controller;

import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewArg;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewResult;
import com.mibetra.fs.metadata.modify.modelviews.componts.presenters.FormComMViewPresenter;
import com.mibetra.fs.metadata.modify.modelviews.componts.presenters.GroupComMViewPresenter;
import com.mibetra.fs.metadata.modify.modelviews.componts.presenters.RecordLogListComMViewPresenter;
import com.mibetra.fs.metadata.modify.modelviews.componts.presenters.RelatedListComMViewPresenter;
import com.mibetra.fs.metadata.modify.modelviews.componts.presenters.UserListComMViewPresenter;
import com.mibetra.fs.modelviews.controller.ControllerConfig;
import com.mibetra.fs.modelviews.controller.ModelViewController;

public class ComMViewController extends ModelViewController<ComponentViewArg, ComponentViewResult> {

    public ComMViewController() {
        // Each controller instance gets its own presenter objects. FormComMViewPresenter creates
        // its own section controller in its constructor, so building this controller builds one of
        // those too.
        super(
                new ControllerConfig.Builder()
                        .addViewPresenter(new FormComMViewPresenter())
                        .addViewPresenter(new GroupComMViewPresenter())
                        .addViewPresenter(new RelatedListComMViewPresenter())
                        .addViewPresenter(new RecordLogListComMViewPresenter())
                        .addViewPresenter(new UserListComMViewPresenter())
                        .build()
        );
    }
}
