// Stand-in for the host app's Organization.
package com.mibetra.fs.pluginapi.contact.beans;

public class Organization {
}
