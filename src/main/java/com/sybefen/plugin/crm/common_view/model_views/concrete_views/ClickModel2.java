/*
 * A filter row that lets the user pick a single employee or a single department, or reset to the
 * "not limited" default. A tap on the filter row sets awaiting and starts the platform selector
 * through Shell with a request code. onActivityResult then takes the first selected user or
 * organization and shows its name. The two check icons show which state is active: the default
 * icon with empty text, or the filter icon with a chosen name. isEmpty reports only whether the
 * filter text is blank.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.SelectInDepLevelConfig;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;

import java.util.List;

public class ClickModel2 extends ModelView {
    private TextView defaultTextView;
    private TextView filterText;
    private ImageView defaultCheckedIcon;
    private ImageView checkedIcon;
    private ImageView arrowIcon;
    /**
     * Set only by a click on this row, so when a result is passed to several rows, only the row
     * that started the selection applies it.
     */
    boolean awaiting=false;

    /**
     * Assigned after the base constructor has already inflated the view; it is read only when the
     * row is clicked.
     */
    boolean employeeMode;

    public ClickModel2(Context context, boolean employeeMode) {
        super(context);
        this.employeeMode=employeeMode;
    }

    @Override
    public View inflateView(View convertView) {
        // Builds and wires the layout only when no view is passed in, so the listeners are
        // attached once per view.
        if(null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_crm_filter_view_click,null);
            defaultTextView = (TextView) convertView.findViewById(R.id.tv_filter_default);
            defaultTextView.setText(context.getResources().getString(R.string.filter_not_limit));
            filterText = (TextView) convertView.findViewById(R.id.tv_filter);
            defaultCheckedIcon = (ImageView) convertView.findViewById(R.id.iv_filter_checked_default);
            checkedIcon = (ImageView) convertView.findViewById(R.id.iv_filter_checked);
            arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_img);
            convertView.findViewById(R.id.ll_filter).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // context must be an Activity, because both selectors are started through a
                    // cast to Activity.
                    awaiting=true;
                    // 1644: choose employee, 1645: choose department
                    if(employeeMode)
                        Shell.selectEmployees((Activity) context, 1644,"选择员工",false,false,true,1,null,null,null,null,false);
                    else
                        Shell.selectInDepLevel((Activity) context,1645,new SelectInDepLevelConfig.Builder().setFrom(3).setSingleChoose(true).setTitle("选择部门").setShowAllDeps(true).build());
                }
            });
            convertView.findViewById(R.id.ll_filter_default).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                	// Returns to the default state: the default check shows, the filter check
                	// hides, and the text is cleared so isEmpty becomes true.
                	resetFilter();
                }
            });
        }
        return convertView;
    }

    @Override
    public void setHint(String s) {

    }

    @Override
    public void setSubtitle(String text) {

    }

    public void resetFilter() {
        defaultCheckedIcon.setVisibility(View.VISIBLE);
        checkedIcon.setVisibility(View.INVISIBLE);
        filterText.setText("");
    }

    public void setFilterText(String text) {
    	filterText.setText(text);
    }

    public TextView getFilterText() {
        return filterText;
    }

    /**
     * An empty filter text counts as "no limit"; any chosen name counts as a value.
     */
    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(filterText.getText().toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch clears awaiting before checking resultCode, so a cancelled or empty
        // selection also ends the wait.
        if (requestCode == 1644) {
        	if(!awaiting)
        		return;
        	awaiting=false;
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<User> users = Shell.getSelectedUsers();
                // Only the first selected user is shown, even if several come back.
                if (users != null && users.size() > 0) {
                    defaultCheckedIcon.setVisibility(View.INVISIBLE);
                    checkedIcon.setVisibility(View.VISIBLE);
                    setFilterText(users.get(0).getName());
                }
            }
        }
        else if(requestCode==1645){
            if(!awaiting)
                return;
            awaiting=false;
			if (resultCode == Activity.RESULT_OK && data != null) {
				List<Organization> deps=Shell.getSelectedOrgs();
				// Only the first selected department is shown.
				if (deps != null && deps.size() > 0) {
					defaultCheckedIcon.setVisibility(View.INVISIBLE);
					checkedIcon.setVisibility(View.VISIBLE);
					setFilterText(deps.get(0).getName());
				}
			}
        }
    }

}
