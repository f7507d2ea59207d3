/*
 * Shows a one-row node title made of two text labels, a status tag icon and a divider between the
 * labels, all taken from an inflated layout that becomes this view's only child. setStatus records
 * the status and picks the tag drawable for it. setTexts fills both labels and hides the divider
 * when either is empty. The other setters change the size, visibility or alpha of those children.
 * Every setter relies on initView having found the child views, which both constructors do first.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.ApproveNodeStatus;

public class ApproveFlowNodeTitleView extends LinearLayout {
	private View rootView;
	private TextView text1, text2;
    private ImageView tagIcon;
    private View divider;
	/**
	 * Starts as UNKNOW; setStatus(null) leaves the last value in place.
	 */
	ApproveNodeStatus status = ApproveNodeStatus.UNKNOW;
	
    public ApproveFlowNodeTitleView(Context context) {
        super(context);
        initView(context, null);
    }

    public ApproveFlowNodeTitleView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context, attrs);
    }
    
	public ApproveNodeStatus getStatus() {
		return status;
	}

    public void setStatus(ApproveNodeStatus status) {
    	if(status != null) {
	    	this.status = status;
	        // -1 means no drawable was chosen, so a status without its own case, such as UNKNOW,
	        // keeps the icon already shown instead of clearing it.
	        int resId = -1;
	        switch (status) {
				case PASS:
					resId = R.drawable.approve_flow_cover_confirm;
					break;
				case REJECT:
					resId = R.drawable.approve_flow_cover_refuse;
					break;
				case ERROR:
					resId = R.drawable.approve_flow_cover_error;
					break;
				case GO_BACK:
					resId = R.drawable.approve_flow_cover_cancel;
					break;
				case IN_PROGRESS:
					resId = R.drawable.approve_flow_cover_in_progress;
					break;
				default:
					break;
			}
	        
	        if(resId != -1) {
	        	tagIcon.setImageResource(resId);
	        }
    	}
    }
    
    private void initView(Context context, AttributeSet attrs) {
    	setOrientation(HORIZONTAL);
        // Inflated without a parent, so the root's XML layout params are dropped and addView gives
        // it default LinearLayout params instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_approve_flow_node_title, null, false);
        text1 = (TextView) rootView.findViewById(R.id.text1);
        text2 = (TextView) rootView.findViewById(R.id.text2);
        tagIcon = (ImageView) rootView.findViewById(R.id.tag);
        divider = rootView.findViewById(R.id.divider);
        addView(rootView);
        
    }
    
    public void setTextSizeDp(float sizeDp) {
    	text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    	text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setTexts(final String text1, final String text2) {
    	this.text1.setText(text1);
    	this.text2.setText(text2);
    	// isEmpty treats null and "" alike, so setTexts("A", null) shows only A and no divider.
    	if(TextUtils.isEmpty(text1) || TextUtils.isEmpty(text2)) {
    		divider.setVisibility(View.GONE);
    	} else {
    		divider.setVisibility(View.VISIBLE);
    	}
    }
    
    public void setTagVisible(boolean visible) {
    	tagIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public void setDividerVisible(boolean visible) {
    	divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

	/**
	 * Only the three children get the alpha, not this view through super, so the divider keeps its
	 * own alpha.
	 */
	@Override
	public void setAlpha(float alpha) {
		text1.setAlpha(alpha);
		text2.setAlpha(alpha);
		tagIcon.setAlpha(alpha);
	}
    
    
    
    
}
