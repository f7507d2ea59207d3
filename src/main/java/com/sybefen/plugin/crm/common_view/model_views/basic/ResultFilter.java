/*
 * A one-method predicate: accept returns true for each arg that is kept.
 */
package com.sybefen.plugin.crm.common_view.model_views.basic;

/**
 * Decides which args a controller turns into results.
 */
public interface ResultFilter<Arg> {
    boolean accept(Arg arg);
}
