// Stand-in for the host app's ContactInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class ContactInfo {
}
