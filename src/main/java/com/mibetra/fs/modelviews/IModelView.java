/*
 * Lazy view contract that ModelView implements.
 */
package com.mibetra.fs.modelviews;

import android.view.View;

/**
 * A view holder built lazily: init() builds the view that getView() returns.
 */
public interface IModelView {
    void init();

    View getView();
}
