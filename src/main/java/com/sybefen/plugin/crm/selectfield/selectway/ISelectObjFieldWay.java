/*
 * A way of picking fields: start a pick, swap in a new config, or reset.
 */
package com.sybefen.plugin.crm.selectfield.selectway;

import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;

public interface ISelectObjFieldWay {
    public void selectOjbField(OnObjFieldSelected objFieldSelected);
    public void updateObjFieldConfig(SelectObjFieldConfig config);
    public void reset();
}
