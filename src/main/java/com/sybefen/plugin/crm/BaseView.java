/*
 * View side of a presenter pairing, receiving its presenter typed as T.
 */
package com.sybefen.plugin.crm;

public interface BaseView <T extends BasePresenter>
{
    void setPresenter(T presenter);
}
