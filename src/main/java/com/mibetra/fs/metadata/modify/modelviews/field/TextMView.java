/*
 * Shows a read-only text item with an optional trailing icon, found under the clickable item's
 * arrow id.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mibetra.fs.metadata.R;

public class TextMView extends AbsInfoItemMView {
    /**
     * Remembered so that a setIconVisible call made before the view exists is applied in
     * onCreateView.
     */
    private boolean hasIcon = false;
    private ImageView iconView;

    public TextMView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meta_item_info_view;
    }

    @Override
    protected View onCreateView(Context context) {
        View view = super.onCreateView(context);
        iconView = (ImageView) view.findViewById(AbsClickableItemMView.arrowId);
        setIconVisible(hasIcon);
        return view;
    }

    public void setIconVisible(boolean hasIcon) {
        this.hasIcon = hasIcon;
        // Before the view is created, only the flag changes.
        if (iconView != null) {
            if (hasIcon) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }
}
