// Stand-in for the host app's time picker.
package com.mibetra.fs.pluginapi;

import android.app.Activity;

public interface IPickTime {
    void go2PickTime(Activity activity, int requestCode);

    void go2PickTime(IStartActForResult starter, int requestCode);
}
