// Stand-in for the host app's local file picker.
package com.mibetra.fs.pluginapi;

import android.app.Activity;
import android.content.ComponentName;

public interface IFileAttach {
    void goToAttach(Activity activity, int maxNumber, Object a2, Object a3, String from, ComponentName receiver);

    void goToAttach(Activity activity, int requestCode, int maxNumber, boolean a3, Object a4, String from, Object a6, ComponentName receiver);

    void goToAttach(IStartActForResult starter, int maxNumber, Object a2, Object a3, String from, ComponentName receiver);
}
