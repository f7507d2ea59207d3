// Stand-in for the host app's EmpShortEntity.
package com.mibetra.fs.pluginapi.contact.beans;

public class EmpShortEntity {
}
