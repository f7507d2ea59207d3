// Stand-in for the host app's ServerFileData.
package com.mibetra.fs.pluginapi.sokcet;

public class ServerFileData {
}
