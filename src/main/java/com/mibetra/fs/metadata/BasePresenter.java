/*
 * Presenter contract consisting of a single no-argument start method.
 */
package com.mibetra.fs.metadata;

public interface BasePresenter {

    void start();
}
