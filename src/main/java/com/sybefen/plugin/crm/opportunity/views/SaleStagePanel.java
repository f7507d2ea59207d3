/*
 * Horizontal panel for one sale stage. It inflates its layout into itself, keeps references to the
 * ring progress, the title, the subtitle, the arrow, two action icons and the content area, and
 * forwards its setters to them. Its only state of its own is isSaleAfter, which chooses between
 * the change-stage and next-step image sets for the first action icon; updateOp1Image then picks
 * the gray or normal image of that set. Call setIsSaleAfter before updateOp1Image, because it
 * resets the icon to the normal image.
 */
package com.sybefen.plugin.crm.opportunity.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.RingProgressView;

public class SaleStagePanel extends LinearLayout {
    private RingProgressView progressView;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView arrowView;
    private ImageView op1View;
    private ImageView op2View;
    private View contentView;
    private boolean isSaleAfter;

    public SaleStagePanel(Context context) {
        super(context);
        initViews(context, null);
    }

    public SaleStagePanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * This method is public, so a second call would inflate another copy of the layout into the
     * panel. The constructors call it once.
     */
    public void initViews(Context context, @Nullable AttributeSet attrs) {
        setOrientation(HORIZONTAL);

        // attachToRoot set to true adds the inflated children straight into this LinearLayout, so
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_salestage_panel, this, true);
        progressView = (RingProgressView) findViewById(R.id.progress);
        titleView = (TextView) findViewById(R.id.title);
        subTitleView = (TextView) findViewById(R.id.subtitle);
        arrowView = (ImageView) findViewById(R.id.arrow);
        op1View = (ImageView) findViewById(R.id.op1);
        op2View = (ImageView) findViewById(R.id.op2);
        contentView = findViewById(R.id.content);
        // Full parent width and content height. A parent that adds this panel with its own params
        // replaces these.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setOnOp1ClickListener(OnClickListener listener) {
        op1View.setOnClickListener(listener);
    }

    public void setOnOp2ClickListener(OnClickListener listener) {
        op2View.setOnClickListener(listener);
    }

    public void setOnContentClickListener(OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    public RingProgressView getRingProgressView() {
        return progressView;
    }

    public void setProgress(int order, int total) {
        progressView.setProgress(order, total);
        // Setting a value also makes the ring visible, so callers need not show it separately.
        progressView.setVisibility(View.VISIBLE);
    }

    public void setProgressArcColor(int color) {
        progressView.setArcColor(color);
    }

    public void setProgressTextColor(int color) {
        progressView.setTextColor(color);
    }

    public void setState(int state) {
        progressView.setState(state);
    }

    public void setArrowVisible(boolean visible) {
        if (visible) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden arrow takes no room in the row.
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * isOver picks the gray image, and isSaleAfter picks the image pair. For example, isSaleAfter
     * true with isOver true gives the gray next-step image.
     */
    public void updateOp1Image(boolean isOver) {
        if (!isSaleAfter) {
            if (isOver) {
                op1View.setImageResource(R.drawable.salestage_changestage_gray);
            } else {
                op1View.setImageResource(R.drawable.salestage_changestage);
            }
        } else {
            if (isOver) {
                op1View.setImageResource(R.drawable.salestage_nextstep_gray);
            } else {
                op1View.setImageResource(R.drawable.salestage_nextstep);
            }
        }
    }

    /**
     * Unlike op1, the edit icon has one image pair whatever isSaleAfter is.
     */
    public void updateOp2Image(boolean isOver) {
        if (isOver) {
            op2View.setImageResource(R.drawable.salestage_edit_gray);
        } else {
            op2View.setImageResource(R.drawable.salestage_edit);
        }
    }

    /**
     * Always shows the normal, non-gray image of the chosen set, so a gray state set earlier by
     * updateOp1Image is lost unless that method is called again afterwards.
     */
    public void setIsSaleAfter(boolean isSaleAfter) {
        this.isSaleAfter = isSaleAfter;
        if (!isSaleAfter) {
            op1View.setImageResource(R.drawable.salestage_changestage);
        } else {
            op1View.setImageResource(R.drawable.salestage_nextstep);
        }
    }
}
