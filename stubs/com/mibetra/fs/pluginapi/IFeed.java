// Stand-in for the host app's IFeed.
package com.mibetra.fs.pluginapi;

public interface IFeed {
}
