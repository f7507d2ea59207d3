// Stand-in for the host app's AntaeusInfoResult.
package com.mibetra.fs.pluginapi.app_upgrade;

public class AntaeusInfoResult {
}
