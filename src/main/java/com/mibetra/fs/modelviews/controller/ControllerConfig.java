/*
 * Immutable settings for ModelViewController, made with the Builder: an ordered list of
 * presenters, and a cache flag paired with the id provider it needs.
 */
package com.mibetra.fs.modelviews.controller;

import com.mibetra.fs.modelviews.presenter.BaseModelViewPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The presenters of a {@link ModelViewController}, asked in the order added, and whether the
 * controller reuses the view built for an arg id.
 */
public class ControllerConfig {
    private final List<BaseModelViewPresenter> presenters;
    private final boolean cache;
    private final IArgIdProvider idProvider;

    private ControllerConfig(Builder builder) {
        // The list is copied and made unmodifiable, so builder changes after build do not reach
        // this config.
        presenters = Collections.unmodifiableList(new ArrayList<>(builder.presenters));
        // Caching needs ids, so the flag is forced off without a provider; a true isCache()
        // therefore implies a non-null getIdProvider().
        cache = builder.cache && builder.idProvider != null;
        idProvider = builder.idProvider;
    }

    public List<BaseModelViewPresenter> getPresenters() {
        return presenters;
    }

    public boolean isCache() {
        return cache;
    }

    public IArgIdProvider getIdProvider() {
        return idProvider;
    }

    public static class Builder {
        private final List<BaseModelViewPresenter> presenters = new ArrayList<>();
        private boolean cache;
        private IArgIdProvider idProvider;

        public Builder addViewPresenter(BaseModelViewPresenter presenter) {
            if (presenter != null) {
                // Null presenters are skipped, so getPresenters never holds null.
                presenters.add(presenter);
            }
            return this;
        }

        public Builder cache(boolean cache, IArgIdProvider idProvider) {
            this.cache = cache;
            this.idProvider = idProvider;
            return this;
        }

        public ControllerConfig build() {
            return new ControllerConfig(this);
        }
    }
}
