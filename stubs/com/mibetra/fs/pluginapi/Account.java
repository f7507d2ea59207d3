// Stand-in for the host app's Account.
package com.mibetra.fs.pluginapi;

public class Account {
}
