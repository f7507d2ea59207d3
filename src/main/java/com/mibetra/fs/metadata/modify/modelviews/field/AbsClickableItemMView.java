/*
 * Base for editable cells that react to a tap on the whole row and can show a right arrow.
 * getLayoutId supplies the info-item layout. onCreateView finds the arrow and registers this
 * object as the row's click listener. onClick calls the subclass's onItemClick only when the
 * tapped view is the item container and the cell is not disabled.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.modify.modelviews.IInfoItemView;

/**
 * 可点击的单元格
 */

public abstract class AbsClickableItemMView extends AbsEditableItemMView implements View.OnClickListener, IInfoItemView {
    protected static final int arrowId = R.id.arrow_img;

    /**
     * Remembered so setArrowShown can be called before the view exists; onCreateView reapplies it
     * once the arrow is found.
     */
    private boolean arrowShown = true;
    private ImageView arrowView;

    public AbsClickableItemMView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meta_item_info_view;
    }

    @Override
    protected View onCreateView(Context context) {
        final View containerView = super.onCreateView(context);
        this.arrowView = (ImageView) containerView.findViewById(arrowId);
        containerView.setOnClickListener(this);
        setArrowShown(arrowShown);
        return containerView;
    }

    /**
     * 设置右箭头是否显示
     */
    public void setArrowShown(boolean shown) {
        arrowShown = shown;
        if (arrowView != null) {
            if (shown) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        // 在不可编辑状态下不显示右箭头
        if (disabled) {
            // Re-enabling leaves the arrow as it is; only setArrowShown(true) shows it again.
            setArrowShown(false);
        }
    }

    protected abstract void onItemClick();

    @Override
    public void onClick(View view) {
        if (view == getItemContainer() && !isDisabled()) {
            onItemClick();
        }
    }

}
