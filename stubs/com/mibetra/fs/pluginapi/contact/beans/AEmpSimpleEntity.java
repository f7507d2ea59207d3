// Stand-in for the host app's AEmpSimpleEntity.
package com.mibetra.fs.pluginapi.contact.beans;

public class AEmpSimpleEntity {
}
