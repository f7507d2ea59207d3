/*
 * A Serializable callback handed to IBeforeAddOrEditHandler.onClickConfirm, which exposes two
 * notifications and the hosting FragmentActivity.
 */
package com.sybefen.plugin.crm.custom_field.preprocess;

import android.support.v4.app.FragmentActivity;

import java.io.Serializable;

public interface IBeforeAddOrEditHandleCallBack extends Serializable {
    void notifyKeep();

    void notifyGoOn();

    FragmentActivity getActivity();
}
