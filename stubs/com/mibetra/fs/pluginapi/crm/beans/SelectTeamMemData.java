// Stand-in for the host app's SelectTeamMemData.
package com.mibetra.fs.pluginapi.crm.beans;

public class SelectTeamMemData {
}
