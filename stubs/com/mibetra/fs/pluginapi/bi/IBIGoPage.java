// Stand-in for the host app's IBIGoPage.
package com.mibetra.fs.pluginapi.bi;

public interface IBIGoPage {
}
