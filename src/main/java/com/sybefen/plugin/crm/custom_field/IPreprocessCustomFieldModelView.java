/*
 * Callback pair that preprocessAsync calls just before starting and just after finishing its
 * background work.
 */
package com.sybefen.plugin.crm.custom_field;

public interface  IPreprocessCustomFieldModelView {

    void onBegin();
    void onEnd();
}
