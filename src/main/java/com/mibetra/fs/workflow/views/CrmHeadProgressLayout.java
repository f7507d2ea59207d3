/*
 * Vertical container holding two horizontal rows, topLayout and bottomLayout, which are public so
 * callers fill them directly. The bottom row sits 6dp below the top one. Image options with the
 * single-head placeholder are prepared at start, and getHolderCount reports the size of the
 * holders list.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.utils.Shell;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class CrmHeadProgressLayout extends LinearLayout {
	public LinearLayout topLayout;
	public LinearLayout bottomLayout;
	private DisplayImageOptions displayOptions;
	private List<Holder> holders = new ArrayList<Holder>();
	private final int emptyImageRes = R.drawable.approve_head_single;
    
	public CrmHeadProgressLayout(Context context) {
	    super(context);
	    init();
	}
	
	public CrmHeadProgressLayout(Context context, AttributeSet attrs) {
	    super(context,attrs);
	    init();
	}
	

	private void init() {
		displayOptions = Shell.createImageOptions(getContext(), emptyImageRes);
		setOrientation(LinearLayout.VERTICAL);
		topLayout = new LinearLayout(getContext());
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Both rows take the full width of this view and wrap their content height.
		topLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bottomLayout = new LinearLayout(getContext());
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bottomLayout.setPadding(0, FSScreen.dip2px(getContext(), 6f), 0, 0);
		addView(topLayout);
		addView(bottomLayout);
	}

	public int getHolderCount() {
		// Reports 0 when the list is null as well as when it is empty.
		return holders == null ? 0 : holders.size();
	}
	
	private View getPlaceView() {
		View line = new View(getContext());
		// Zero width with weight 1 makes each such line take an equal share of the row width left
		// over after unweighted children.
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		// setLayerType exists from API 11 on, hence the check; any exception it throws is ignored
		// and the line still gets its background.
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			} catch (Exception e) {
				
			}
		}
		line.setBackgroundResource(R.drawable.leads_line);
		line.setLayoutParams(params);
		return line;
	}
	
	public class Holder {
	}

	@Override
	public void removeAllViews() {
	    // Also removes both rows, while topLayout and bottomLayout still point at the detached
	    // views.
	    super.removeAllViews();
    }
	
	
}
