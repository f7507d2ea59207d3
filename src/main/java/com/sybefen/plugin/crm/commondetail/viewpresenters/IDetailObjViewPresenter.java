/*
 * Empty marker interface that declares no methods.
 */
package com.sybefen.plugin.crm.commondetail.viewpresenters;

public interface IDetailObjViewPresenter {
}
