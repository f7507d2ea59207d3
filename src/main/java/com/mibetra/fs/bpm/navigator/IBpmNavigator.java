/*
 * Contract for producing the intent that starts a workflow instance for one object, given its ID
 * and apiName.
 */
package com.mibetra.fs.bpm.navigator;

import android.content.Context;
import android.content.Intent;

public interface IBpmNavigator {

    Intent getStartIntent(Context context, String objectID, String apiName);
}
