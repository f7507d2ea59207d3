/*
 * Keeps basic-setting values typed as String through DefaultMapDataManager, stored in the file
 * passed to the constructor.
 */
package com.sybefen.plugin.crm.basic_setting;

import com.sybefen.plugin.crm.data_manager.DefaultMapDataManager;

import java.io.File;

public class BasicSettingManager extends DefaultMapDataManager<String> {

    public BasicSettingManager(File mFile) {
        super(mFile, String.class);
    }
}
