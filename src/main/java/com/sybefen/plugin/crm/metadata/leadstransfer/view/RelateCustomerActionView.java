/*
 * Compound view that inflates its layout into itself and exposes two image children, looked up by
 * the ids img_relate and img_hide, for click handling and visibility. Every constructor calls
 * initView, so the child references are set before any setter runs. Each setter does nothing when
 * given a null listener or when its child is missing.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sybefen.plugin.crm.R;

public class RelateCustomerActionView extends LinearLayout {

    private static final String TAG = RelateCustomerActionView.class.getSimpleName().toString();
    private View relateView;
    private View closeView;

    public RelateCustomerActionView(Context context) {
        super(context);
        initView(context);
    }

    public RelateCustomerActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RelateCustomerActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with this as the root, so its views are attached to this LinearLayout
     * and the returned view is this layout itself. A lookup stays null if the layout lacks that
     * id.
     */
    private View initView(Context context) {
        View retView = LayoutInflater.from(context).inflate(R.layout.item_leads_transfer_relate_action, this);
        relateView = retView.findViewById(R.id.img_relate);
        closeView = retView.findViewById(R.id.img_hide);

        return retView;
    }

    public void setOnRelateClickListener(OnClickListener listener) {
        if (listener != null && relateView != null) {
            relateView.setOnClickListener(listener);
        }
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        if (listener != null && closeView != null) {
            closeView.setOnClickListener(listener);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden close view takes no space in the row.
     */
    public void setCloseViewVisibility(boolean isVisible) {
        if (closeView != null) {
            closeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
