/*
 * Receives the request code, result code and data of a finished activity.
 */
package com.mibetra.fs.modelviews;

import android.content.Intent;

public interface IActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
