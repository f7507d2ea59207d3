/*
 * Lets an action show and hide a loading indicator around asynchronous work. Every callback branch
 * shown here pairs showLoading with dismissLoading.
 */
package com.mibetra.fs.metadata.actions;

public interface LoadingContext {
    void showLoading();

    void dismissLoading();
}
