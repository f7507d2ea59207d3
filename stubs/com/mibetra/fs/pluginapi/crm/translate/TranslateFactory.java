// Stand-in for the host app's TranslateFactory.
package com.mibetra.fs.pluginapi.crm.translate;

public class TranslateFactory {
}
