// Stand-in for the host app's GetDateRangeResult.
package com.mibetra.fs.pluginapi.crm.beans;

public class GetDateRangeResult {
}
