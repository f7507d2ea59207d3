// Stand-in for the host app's IContacts.
package com.mibetra.fs.pluginapi;

public interface IContacts {
}
