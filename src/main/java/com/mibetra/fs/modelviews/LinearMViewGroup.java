/*
 * Concrete group whose root and container is a new vertical LinearLayout; subclasses can override
 * onCreateView to supply a different root.
 */
package com.mibetra.fs.modelviews;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A group whose view is a vertical LinearLayout unless a subclass builds its own.
 */
public class LinearMViewGroup extends ModelViewGroup {

    public LinearMViewGroup(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }
}
