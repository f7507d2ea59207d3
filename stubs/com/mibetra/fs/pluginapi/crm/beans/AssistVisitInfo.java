// Stand-in for the host app's AssistVisitInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class AssistVisitInfo {
}
