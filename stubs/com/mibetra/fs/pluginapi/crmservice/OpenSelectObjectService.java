// Stand-in for the host app's OpenSelectObjectService.
package com.mibetra.fs.pluginapi.crmservice;

public class OpenSelectObjectService {
}
