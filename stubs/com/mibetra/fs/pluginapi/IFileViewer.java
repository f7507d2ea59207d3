// Stand-in for the host app's IFileViewer.
package com.mibetra.fs.pluginapi;

public interface IFileViewer {
}
