/*
 * Declares the view and presenter roles for the add/edit object screen; the view adds navigation
 * to a record's detail screen, access to its presenter, and finishing with a result.
 */
package com.sybefen.plugin.crm.metadata;

import android.content.Intent;

import com.mibetra.fs.metadata.modify.contract.MetaDataAddOrEditContract;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

public interface BaseAddOrEditObjContract {
    interface View extends MetaDataAddOrEditContract.View{
        void go2ObjDetailAct(FieldOwnerType fieldOwnerType, String id);
        Presenter getPresenter();

        void destroy(int resultCode, Intent intent);
    }

    interface Presenter extends MetaDataAddOrEditContract.Presenter{
    }
}
