// Stand-in for the host app's ObjectTranslateUtil.
package com.mibetra.fs.pluginapi.crm.translate;

public class ObjectTranslateUtil {
}
