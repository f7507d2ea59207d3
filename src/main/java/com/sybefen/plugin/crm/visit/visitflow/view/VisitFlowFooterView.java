/*
 * Footer for the visit flow. It holds a line and a complete control, both GONE on creation, which
 * setCompleteVisible shows or hides together. A tap on the complete control calls completeVisit on
 * the listener from setClickListener. The listener is read at tap time, so it can be set after
 * construction.
 */
package com.sybefen.plugin.crm.visit.visitflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.visit.visitflow.OnVisitFlowItemClickListener;

public class VisitFlowFooterView extends FrameLayout {
    private View lineView;
    private View completeView;

    private OnVisitFlowItemClickListener clickListener;

    public VisitFlowFooterView(Context context) {
        this(context, null);
    }

    public VisitFlowFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisitFlowFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view_root = LayoutInflater.from(context).inflate(R.layout.layout_visit_flow_footer, this, true);
        lineView = view_root.findViewById(R.id.line);
        lineView.setVisibility(GONE);
        completeView = view_root.findViewById(R.id.tv_visit_complete);
        completeView.setVisibility(GONE);
        completeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps on the complete control are ignored.
                if (clickListener != null) {
                    clickListener.completeVisit();
                }
            }
        });
    }

    public void setClickListener(OnVisitFlowItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Both views are always toggled together, so the line appears only alongside the complete
     * control.
     */
    public void setCompleteVisible(boolean visible) {
        if (completeView != null) {
            completeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (lineView != null) {
            lineView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
