// Stand-in for the host app's AEmpShortEntity.
package com.mibetra.fs.pluginapi.contact.beans;

public class AEmpShortEntity {
}
