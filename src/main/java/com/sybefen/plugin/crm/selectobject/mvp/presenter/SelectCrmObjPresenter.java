/*
 * Opens the metadata object picker for user-defined CRM objects. selectUserDefinedObject builds a
 * multi-select PickObjConfig titled with the object type's description, keyed by the API name and
 * preloaded with the records already chosen. It then starts MetaDataSelectObjAct from the activity
 * stored at construction.
 */
package com.sybefen.plugin.crm.selectobject.mvp.presenter;

import android.content.Intent;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.list.select_obj.MetaDataSelectObjAct;
import com.mibetra.fs.metadata.list.select_obj.picker.PickMode;
import com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.selectobject.SelectCrmObjContract;

import java.util.List;

public class SelectCrmObjPresenter implements SelectCrmObjContract.Presenter {

    private BaseActivity activity;

    public SelectCrmObjPresenter(BaseActivity actvity) {
        this.activity = actvity;
    }

    @Override
    public void start() {

    }

    @Override
    public void selectUserDefinedObject(CoreObjType objType, String apiName, List<ObjectData> selectedData) {
        PickObjConfig config = new PickObjConfig.Builder()
                .setMode(PickMode.MULTI)
                .setTitle(objType.description)
                .setApiName(apiName)
                .setInitDatas(selectedData)
                .build();
        Intent intent = MetaDataSelectObjAct.getIntent(activity, config);

        // The picker's result comes back to the hosting activity's onActivityResult under request
        // code 5757.
        activity.startActivityForResult(intent, 5757);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
