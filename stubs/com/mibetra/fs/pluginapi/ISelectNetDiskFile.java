// Stand-in for the host app's net-disk file picker.
package com.mibetra.fs.pluginapi;

import android.app.Activity;
import android.content.ComponentName;

public interface ISelectNetDiskFile {
    void go2SelectFile(Activity activity, int requestCode, ComponentName receiver);

    void go2SelectFile(IStartActForResult starter, int requestCode, ComponentName receiver);
}
