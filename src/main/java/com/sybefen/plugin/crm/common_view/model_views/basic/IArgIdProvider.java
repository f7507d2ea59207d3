package com.sybefen.plugin.crm.common_view.model_views.basic;

/**
 * The id a controller caches an arg's presenter under; the model-view framework's provider under
 * the CRM controllers' name.
 */
public interface IArgIdProvider<Arg> extends com.mibetra.fs.modelviews.controller.IArgIdProvider<Arg> {
}
