// Stand-in for the host app's ISelectNetDiskFile.
package com.mibetra.fs.pluginapi;

public interface ISelectNetDiskFile {
}
