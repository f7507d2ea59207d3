/*
 * Shows a card with a fixed title for a customer filing under review, listing its creator's name
 * and creation time. It builds on CDViewBase's title, icon, outer layout and root view. The
 * constructor inflates the content, hides the base icon and wires the click handlers. bindData
 * then fills the text views from CDApproverAnsweringData and keeps that object, which the
 * creator-row click uses to open the creator's employee profile through Shell.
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
import com.sybefen.plugin.crm.customer.detail.beans.CDApproverAnsweringData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CDApproverAnsweringView extends CDViewBase
{
    private CDApproverAnsweringData answeringData;

    private TextView creatorNameView;

    private TextView createTimeView;

    private ImageView callIcon;

    private ViewGroup creatorLayout;

    public CDApproverAnsweringView(Context context, LayoutInflater layoutInflater)
    {
        super(context, layoutInflater);
        setTitle("报备中");
        iconView.setVisibility(View.GONE);

        // The layout is inflated without a parent and attached to outerLayout once the views are
        // wired.
        View contentView = layoutInflater.inflate(R.layout.crm_cd_view_approver_answering, null);
        creatorNameView = (TextView)contentView.findViewById(R.id.tv_name);
        createTimeView = (TextView)contentView.findViewById(R.id.tv_time);
        callIcon = (ImageView)contentView.findViewById(R.id.img_call);
        creatorLayout = (ViewGroup)contentView.findViewById(R.id.layout_creator);
        // Tapping the creator row opens the creator's profile. This reads answeringData, so it
        // depends on bindData having run with non-null data first.
        creatorLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                callCreator(view);
            }
        });
        callIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
        outerLayout.addView(contentView);
        // Tagging the root view with this object lets code that only holds the root view get back
        // to this card through getTag.
        rootView.setTag(this);
    }

    @Override
    public void bindData(Object data, CustomerEnterType enterType)
    {
        this.enterType = enterType;
        if(data != null)
        {
            // The cast requires data to be a CDApproverAnsweringData, and its creator must be
            // non-null because the name is read without a check.
            answeringData = (CDApproverAnsweringData)data;
            AEmpShortEntity creator = answeringData.mCreator;
            AEmpShortEntity checker = answeringData.mChecker;
            creatorNameView.setText(creator.name);
            // mCreateTime is treated as epoch milliseconds and formatted as year-month-day
            // hour:minute in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            createTimeView.setText(sdf.format(new Date(answeringData.mCreateTime)));
        }
    }

    @Override
    public void onRootClick(View view)
    {
    }

    @Override
    public void onInnerClick(View innerView)
    {

    }
    final void callCreator(View view){
        // The context is cast to Activity, so this view must be constructed with an Activity
        // context.
        Shell.showEmployeeInfo((Activity)context,answeringData.mCreator.employeeID);
    }
}
