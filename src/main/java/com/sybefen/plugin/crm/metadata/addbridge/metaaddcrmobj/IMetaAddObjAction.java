/*
 * Contract for one way of launching the add screen: accept decides whether an action handles a
 * context, start launches it, and the two constants name bundle entries.
 */
package com.sybefen.plugin.crm.metadata.addbridge.metaaddcrmobj;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.metadata.actions.AddRelatedContext;

public interface IMetaAddObjAction {
    public static String sMetaBackFillKey = "sMetaBackFillKey5724fsfds_34dddxxx";
    public static String sMetaBackFillObjectDataKey = "sMetaBackFillObjectDataKey_5314dfsaf";

    boolean accept(AddRelatedContext addRelatedContext);

    void start(Activity activity, AddRelatedContext addRelatedContext);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
