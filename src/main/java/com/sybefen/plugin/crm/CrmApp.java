/*
 * Application class of the plugin; it only passes a fixed class-name string to the FSApp
 * constructor.
 */
package com.sybefen.plugin.crm;

import com.sybefen.fscommon.base.FSApp;

public class CrmApp extends FSApp {

    public CrmApp() {
        super("com.sybefen.plugin.crm.App");

    }

}
