// Stand-in for the host app's ExtraInfos.
package com.mibetra.fs.pluginapi.crm.beans;

public class ExtraInfos {
}
