/*
 * Holds one picking way and forwards select, config updates and reset to it. It also keeps the
 * last callback. A page-based pick returns its result later, outside the way, and
 * notifySelectedByPage delivers that result through the stored callback.
 */
package com.sybefen.plugin.crm.selectfield.selectway;

import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;

import java.util.List;

public class SelectObjFieldContext {
    private ISelectObjFieldWay way;
    private OnObjFieldSelected callback;

    public SelectObjFieldContext(ISelectObjFieldWay way){
        this.way = way;
    }

    public void select(OnObjFieldSelected objFieldSelected){
        callback = objFieldSelected;
        if(way != null){
            way.selectOjbField(objFieldSelected);
        }
    }

    /**
     * Does nothing until select has stored a callback; the way itself is not involved.
     */
    public void notifySelectedByPage(List<IObjFieldInfo> selectedFields){
        if(callback != null){
            callback.onFieldSelectedByPage(selectedFields);
        }
    }

    public void updateConfig(SelectObjFieldConfig config){
        if(way != null){
            way.updateObjFieldConfig(config);
        }
    }

    public void reset() {
        if(way != null){
            way.reset();
        }
    }

}
