// Stand-in for the host app's TranslateFactory.
package com.mibetra.fs.pluginapi.crm.translate;

public class TranslateFactory {
    public static Object generalObj2BizObj(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
}
