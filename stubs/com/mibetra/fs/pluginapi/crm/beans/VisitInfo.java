// Stand-in for the host app's VisitInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class VisitInfo {
}
