/*
 * Declares the view–presenter pair for CRM object selection: the presenter starts picking
 * user-defined objects from a type, API name and current picks, and receives activity results
 * forwarded by the screen.
 */
package com.sybefen.plugin.crm.selectobject;

import android.content.Intent;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;

import java.util.List;

public interface SelectCrmObjContract {

    interface View extends BaseView<SelectCrmObjContract.Presenter> {
        void refreshView();
    }

    interface Presenter extends BasePresenter{
        void selectUserDefinedObject(CoreObjType objType, String apiName,List<ObjectData> data);
        /**
         * 处理界面发起后返回的结果
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
