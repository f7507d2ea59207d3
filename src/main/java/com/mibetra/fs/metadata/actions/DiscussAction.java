/*
 * Discussion action. It pushes itself onto the stack and asks the configured operation to open the
 * object's edit screen for result with code 1001. When that screen returns OK, it passes the
 * returned intent, together with the describe and data stored in execute, to onObjectIntent.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.config.MetaDataConfig;

/**
 * 讨论流。
 */

public class DiscussAction extends ActivityAction<MetaDataContext> {

    public DiscussAction(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(MetaDataContext data) {
        this.data = data;
        // Runs before the screen is launched, in the same order as the other actions in this
        // package.
        pushToStack();
        MetaDataConfig.getOptions().getOperation().editObjectForResult(activityStarter, data.getObjectDescribe(), data.getObjectData(),
                1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or carry another request code are ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // this.data is the MetaDataContext from execute. The parameter data is the returned
            // Intent.
            MetaDataConfig.getOptions().getOperation().onObjectIntent(getActivity(), data, this.data.getObjectDescribe(), this.data.getObjectData());
        }
    }
}
