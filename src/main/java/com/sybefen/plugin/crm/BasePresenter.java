/*
 * Contract for presenters, which begin their work through start().
 */
package com.sybefen.plugin.crm;

public interface BasePresenter {

    void        start();
}
