// Stand-in for the host app's User.
package com.mibetra.fs.pluginapi.contact.beans;

public class User {
}
