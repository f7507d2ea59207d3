/*
 * Pair of callbacks to show and hide a loading indicator during flow actions.
 */
package com.mibetra.fs.workflow.factory;

public interface ILoadingView {
    void showLoading();
    void hideLoading();
}
