// Stand-in for the host app's interface of whatever opens a screen for a result.
package com.mibetra.fs.pluginapi;

import android.content.Intent;

public interface IStartActForResult {
    void startActivityForResult(Intent intent, int requestCode);
}
