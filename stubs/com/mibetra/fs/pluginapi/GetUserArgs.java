// Stand-in for the host app's GetUserArgs.
package com.mibetra.fs.pluginapi;

public class GetUserArgs {
}
