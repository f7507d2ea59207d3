// Stand-in for the host app's ICrmRemote.
package com.mibetra.fs.pluginapi;

public interface ICrmRemote {
}
