/*
 * Because it is Serializable, AddOrEditObjPreProcessUtil can store it as an Intent extra;
 * onClickConfirm receives a callback.
 */
package com.sybefen.plugin.crm.custom_field.preprocess;

import java.io.Serializable;

public interface IBeforeAddOrEditHandler extends Serializable {
    void onClickConfirm(IBeforeAddOrEditHandleCallBack callBack);
}
