/*
 * Shows a card for a customer whose report is in progress: the base card with a fixed title and no
 * icon, plus an inflated block listing creator, checker and creation time. The constructor builds
 * and wires the views once. bindData fills the texts from a CDSubmitterAnsweringData. Taps on the
 * creator or checker rows open that employee's info through Shell, using the data stored by the
 * last non-null bind.
 */
package com.sybefen.plugin.crm.customer.detail.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.customer.detail.beans.CDSubmitterAnsweringData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CDSubmitterAnsweringView extends CDViewBase {
	
	private CDSubmitterAnsweringData data;
	
	private ImageView creatorIcon;
	private TextView creatorNameText;
	private TextView createTimeText;
	
	private ImageView checkerIcon;
	private TextView checkerNameText;
	
	private ViewGroup creatorLayout;
	private ViewGroup checkerLayout;
	
	public CDSubmitterAnsweringView(Context context, LayoutInflater inflater) {
		super(context, inflater);
		setTitle("报备中");
		iconView.setVisibility(View.GONE);
		
		// The local variable shadows the field of the same name; the field is set below to the
		// inner layout_creator group, not to this inflated root.
		View creatorLayout = inflater.inflate(R.layout.customer_detail_base_creator, null);
		creatorNameText = (TextView) creatorLayout.findViewById(R.id.text_creator_name);
		createTimeText = (TextView) creatorLayout.findViewById(R.id.text_create_time);
		checkerNameText = (TextView) creatorLayout.findViewById(R.id.text_checker_name);
		creatorIcon = (ImageView) creatorLayout.findViewById(R.id.img_creator_icon);
		checkerIcon = (ImageView) creatorLayout.findViewById(R.id.img_checker_icon);
		this.creatorLayout = (ViewGroup) creatorLayout.findViewById(R.id.layout_creator);
		this.checkerLayout = (ViewGroup) creatorLayout.findViewById(R.id.layout_checker);
		this.creatorLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCreatorClick(v);
			}
		});
		this.checkerLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCheckerClick(v);
			}
		});
		// Giving the icons listeners makes them clickable, so a tap on an icon is consumed here
		// and does nothing instead of reaching the row's listener.
		creatorIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		checkerIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// Appends the block below the title row inside the base card's outer layout.
		outerLayout.addView(creatorLayout);
		// Tags the root so code holding only the view can reach this object.
		this.rootView.setTag(this);
	}

	@Override
	public void bindData(Object data, CustomerEnterType enterType) {
		this.enterType = enterType;
		// Null data leaves the previous texts and stored data unchanged.
		if (data != null) {
			this.data = (CDSubmitterAnsweringData) data;
			AEmpShortEntity creator = this.data.mCreator;
			AEmpShortEntity checker = this.data.mChecker;
			
			creatorNameText.setText(creator.name);
			
			checkerNameText.setText(checker.name);
			
			// mCreateTime is read as epoch milliseconds and formatted in the default time zone, so
			// 0 shows as 1970-01-01 00:00 in UTC.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			createTimeText.setText(sf.format(new Date(this.data.mCreateTime)));
		}
	}

	@Override
	public void onRootClick(View v) {
	}

	@Override
	public void onInnerClick(View v) {
	}
	
	/**
	 * Requires context to be an Activity and a prior bind with non-null data.
	 */
	final void onCreatorClick(View v) {
		Shell.showEmployeeInfo((Activity)context, data.mCreator.employeeID);
	}
	
	final void onCheckerClick(View v) {
		Shell.showEmployeeInfo((Activity)context, data.mChecker.employeeID);
	}
}
