/*
 * Auto-building group whose root view, and so its child container, is a new vertical LinearLayout.
 */
package com.mibetra.fs.modelviews;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * An {@link AutoModelViewGroup} in a vertical LinearLayout.
 */
public abstract class AutoLinearMViewGroup<Arg, Result> extends AutoModelViewGroup<Arg, Result> {

    public AutoLinearMViewGroup(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    public LinearLayout getLinearLayout() {
        // The cast holds only while onCreateView is not overridden to return another view type;
        // getView builds the layout if needed.
        return (LinearLayout) getView();
    }
}
