// Stand-in for the host app's LocalContactEntity.
package com.mibetra.fs.pluginapi.contact.beans;

public class LocalContactEntity {
}
