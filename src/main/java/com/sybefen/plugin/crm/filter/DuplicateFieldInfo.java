package com.sybefen.plugin.crm.filter;

/**
 * A field whose options form a tree (cascading choices), as the metadata module names it.
 */
public interface DuplicateFieldInfo extends com.sybefen.plugin.crm.common_view.model_views.DuplicateFieldInfo {
}
