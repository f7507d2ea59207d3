// Stand-in for the host app's IFileAttach.
package com.mibetra.fs.pluginapi;

public interface IFileAttach {
}
