/*
 * A single guide page, a FrameLayout that inflates the step layout into itself. setStep fills in
 * the image, title, description and close-button visibility. Clicks on the close button are
 * forwarded to the OnCloseClickListener, if one is set.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

public class PriceBookGuideView extends FrameLayout {

    private ImageView image;
    private TextView stepTitle;
    private TextView stepDesc;
    private TextView closeButton;

    private OnCloseClickListener closeClickListener;

    public interface OnCloseClickListener {
        void onCloseClick();
    }
    
    public PriceBookGuideView(Context context) {
        this(context, null);
    }

    public PriceBookGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceBookGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the inflated children belong to this view and the lookups in
        // bindViews find them.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_crm_price_book_guide_step, this, true);
        bindViews(rootView);
    }

    private void bindViews(View root) {
        image = (ImageView) root.findViewById(R.id.image);
        stepTitle = (TextView) root.findViewById(R.id.tv_step);
        stepDesc = (TextView) root.findViewById(R.id.tv_step_desc);
        closeButton = (TextView) root.findViewById(R.id.tv_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a close click does nothing.
                if (closeClickListener != null) {
                    closeClickListener.onCloseClick();
                }
            }
        });
    }

    /**
     * All three ids are resolved immediately, so each must be a valid resource of the matching
     * type.
     */
    public void setStep(int imageRes, int titleRes, int desRes, boolean showCloseButton) {
        image.setImageResource(imageRes);
        stepTitle.setText(getContext().getString(titleRes));
        stepDesc.setText(getContext().getString(desRes));
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between pages that show it and pages that hide it.
        closeButton.setVisibility(showCloseButton ? VISIBLE : INVISIBLE);
    }

    public void setCloseClickListener(OnCloseClickListener listener) {
        this.closeClickListener = listener;
    }
}
