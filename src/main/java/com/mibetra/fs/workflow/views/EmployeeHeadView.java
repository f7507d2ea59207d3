/*
 * Shows an employee's round avatar, a second round image used as a cover, and a name label, all
 * from a layout inflated into this view. The avatar starts on the placeholder drawable from the
 * image options. setEmployeeId looks the user up and loads the avatar and name, while the other
 * setters set the text or an image resource directly.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.utils.Shell;
import com.sybefen.cmviews.CircleImageView;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EmployeeHeadView extends LinearLayout {
	public LayoutInflater inflater;
	public CircleImageView icon, iconCover;
	public TextView nameText;
	private DisplayImageOptions displayOptions;
    
	public EmployeeHeadView(Context context) {
	    super(context);
	    initView(context, null);
	}
	
	public EmployeeHeadView(Context context, AttributeSet attrs) {
	    super(context,attrs);
	    initView(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		inflater = LayoutInflater.from(context);
		// Attaching to this view puts the layout's views under this LinearLayout, which lets the
		// findViewById calls below find them.
		inflater.inflate(R.layout.item_employee_icon_text, this, true);
		icon = (CircleImageView) findViewById(R.id.icon);
		iconCover = (CircleImageView) findViewById(R.id.icon_cover);
		nameText = (TextView) findViewById(R.id.name);
		displayOptions = Shell.createImageOptions(context, R.drawable.approve_head_single);
		icon.setImageDrawable(displayOptions.getImageForEmptyUri(getResources()));
	}
	
	public void setEmployeeId(String userId) {
		User user = Shell.getUser(userId);
		// An id with no user leaves the current avatar and name unchanged.
		if (user != null) {
			// The image url goes through getDownloadUrlForImg with 4, and displayOptions supply
			// the placeholder while the image loads.
			ImageLoader.getInstance().displayImage(WebApiUtils.getDownloadUrlForImg(user.getImageUrl(), 4), icon, displayOptions);
			nameText.setText(user.getName());
		}
	}
	
	public void setText(String text) {
		nameText.setText(text);
	}
	
	public void setHeadView(int resId) {
		icon.setImageResource(resId);
	}
	

	public void setHeadViewCover(int resId) {
		iconCover.setImageResource(resId);
	}
}
