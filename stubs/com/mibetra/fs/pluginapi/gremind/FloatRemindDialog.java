// Stand-in for the host app's FloatRemindDialog.
package com.mibetra.fs.pluginapi.gremind;

public class FloatRemindDialog {
}
