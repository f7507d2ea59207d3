/*
 * Loads the metadata_weex_enable cloud flag into a static field of MetaDataAddOrEditAct,
 * defaulting to false. It then registers a listener that rewrites the field whenever that key
 * changes.
 */
package com.sybefen.plugin.crm.cloudctr;

import com.mibetra.fs.metadata.modify.MetaDataAddOrEditAct;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.cloudctrl.ICloudCtrl;
import com.mibetra.fs.pluginapi.cloudctrl.OnConfigChangeListener;

public class WeexCloudCtrlManager {
    public static void init() {
        ICloudCtrl ctrl = HostInterfaceManager.getCloudCtrlManager();
        MetaDataAddOrEditAct.metadata_weex_enable = ctrl.getBooleanConfig("metadata_weex_enable", false);
        ctrl.registerConfigChangedListener(new OnConfigChangeListener() {
            @Override
            public void onConfigChanged(String s, String s1, String s2) {
                // Boolean.valueOf gives false for anything but a case-insensitive "true",
                // including null.
                if (s.equals("metadata_weex_enable")) {
                    MetaDataAddOrEditAct.metadata_weex_enable = Boolean.valueOf(s2);
                }
            }
        });
    }
}
