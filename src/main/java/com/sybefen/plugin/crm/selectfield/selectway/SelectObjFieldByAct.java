/*
 * Lets the user pick fields on a separate SelectObjFieldActivity, started for a result through the
 * given starter. The callback passed to selectOjbField is not used, so the outcome has to be taken
 * from the activity result.
 */
package com.sybefen.plugin.crm.selectfield.selectway;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.sybefen.plugin.crm.selectfield.select.SelectObjFieldActivity;

public class SelectObjFieldByAct implements ISelectObjFieldWay {

    private IStartActForResult starter;
    private Context context;
    private SelectObjFieldConfig config;

    public SelectObjFieldByAct(Context context, IStartActForResult starter, SelectObjFieldConfig config){
        this.context = context;
        this.config = config;
        this.starter = starter;
    }

    @Override
    public void selectOjbField(OnObjFieldSelected objFieldSelected) {
        // Without a starter nothing is launched; whoever handles the result must check for this
        // same request code.
        if(starter != null) {
            Intent intent = SelectObjFieldActivity.getIntent(context, config);
            starter.startActivityForResult(intent, 15784);
        }
    }

    @Override
    public void updateObjFieldConfig(SelectObjFieldConfig config) {
        this.config = config;
    }

    @Override
    public void reset() {

    }

}
