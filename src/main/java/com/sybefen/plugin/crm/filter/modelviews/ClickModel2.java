/*
 * Filter row that lets the user pick either employees or a department in a separate chooser
 * screen, then shows the pick as text. The constructor fixes employeeMode, which decides the
 * chooser for the row. A tap on the filter row sets awaitingResult and starts that chooser under
 * request code 1644 for employees or 1645 for a department. The host must forward the result to
 * onActivityResult, which reads the selection back from CrmStyleViewsShell and updates the text
 * and check icons, and, for employees only, selectedIds. The default row and reset restore the
 * unfiltered look, and isEmpty judges only by the displayed text.
 */
package com.sybefen.plugin.crm.filter.modelviews;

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
import com.sybefen.crmstyleviews.R;
import com.sybefen.plugin.crm.CrmStyleViewsShell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

import java.util.ArrayList;
import java.util.List;

public class ClickModel2 extends CrmModelView 
{
    private TextView defaultText;
    private TextView filterText;
    private ImageView defaultCheckIcon;
    private ImageView checkedIcon;
    private ImageView arrowIcon;
    /**
     * Passed to the employee chooser as its single-choice flag; nothing in this class changes it
     * from true.
     */
    private boolean singleChoice = true;
    /**
     * True only between this view starting a chooser and the first result for that request code,
     * so results this instance did not ask for are ignored.
     */
    private boolean awaitingResult = false;

    /**
     * Employee IDs from the last successful employee pick; null until one is made, and public so
     * callers read it directly.
     */
    public List<Integer> selectedIds;
    private boolean employeeMode = false;


    public ClickModel2(Context context, boolean employeeMode)
    {
        super(context);
        this.employeeMode = employeeMode;
    }

    /**
     * Replaces the list's contents, creating it on first use; a null or empty argument returns
     * early and keeps the previous IDs.
     */
    private void setSelectedIds(List<Integer> selectedIds)
    {
        if (selectedIds == null || selectedIds.isEmpty())
        {
            return;
        }

        if (this.selectedIds == null)
        {
            this.selectedIds = new ArrayList<Integer>();
        }

        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
    }

	public View onCreateView(Context context)
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_filter_view_click, null);

		defaultText = (TextView) view.findViewById(R.id.tv_filter_default);
		defaultText.setText(mContext.getResources().getString(R.string.filter_not_limit));
		filterText = (TextView) view.findViewById(R.id.tv_filter);
		defaultCheckIcon = (ImageView) view.findViewById(R.id.iv_filter_checked_default);
		checkedIcon = (ImageView) view.findViewById(R.id.iv_filter_checked);
        arrowIcon = (ImageView) view.findViewById(R.id.arrow_img);
		
		view.findViewById(R.id.ll_filter).setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v)
			{
                awaitingResult = true;
                if (employeeMode)
                {
                    // The cast requires mContext to be an Activity, and onActivityResult matches
                    // the request code 1644 used here.
                    CrmStyleViewsShell.startSelectEmployee((Activity) mContext, 1644, "选择员工", false, false,
                            singleChoice, -1, null, null, null, null, false);
                }
                else
                {
                    // The department chooser is always single-choice and shows all departments,
                    // whatever singleChoice holds; its result comes back under 1645.
                    CrmStyleViewsShell.startSelectDepartment((Activity) mContext, 1645, new SelectInDepLevelConfig.Builder().setFrom(3).setSingleChoose(true).setTitle("选择部门").setShowAllDeps(true).build());
                }
			}
		});
		
		view.findViewById(R.id.ll_filter_default).setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v)
			{
				 reset();
			}
		});

		return view;
	}

	@Override
    public void setTitle(String text)
    {

	}
	
	@Override
    public void setHint(String text)
    {

	}

	@Override
	public void reset()
	{
		 // Shows the default check and clears the text, which makes isEmpty true; selectedIds is
		 // left as it is.
		 defaultCheckIcon.setVisibility(View.VISIBLE);
	     checkedIcon.setVisibility(View.INVISIBLE);
	     filterText.setText("");
	}
	
	public void setFilterText(String text)
	{
		this.filterText.setText(text);
	}
	
    public TextView getFilterText()
    {
		return this.filterText;
	}

	@Override
    public boolean isEmpty()
    {
        // Text made only of whitespace also counts as empty.
        return TextUtils.isEmpty(filterText.getText().toString().trim());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case 1644:
            {
                if (awaitingResult)
                {
                    awaitingResult = false;

                    // A cancelled chooser or a null Intent leaves the current filter unchanged,
                    // though awaitingResult is already cleared above.
                    if (resultCode == Activity.RESULT_OK && data != null)
                    {
                        // The picked users are read from CrmStyleViewsShell, not from the Intent
                        // extras.
                        List<User> users = CrmStyleViewsShell.getSelectedEmployees();
                        if (users != null && users.size() > 0)
                        {
                            defaultCheckIcon.setVisibility(View.INVISIBLE);
                            checkedIcon.setVisibility(View.VISIBLE);

                            String setValue;

                            // Several users show as the first name plus the count, e.g. three
                            // users with the first named A give "A等3个"; one user gives just "A".
                            if (users.size() > 1)
                            {
                                setValue = users.get(0).getName() + "等" + users.size() + "个";
                            }
                            else
                            {
                                setValue = users.get(0).getName();
                            }

                            ArrayList<Integer> ids = new ArrayList<Integer>();

                            // Users without an mAEmpSimpleEntity are skipped, so ids can be
                            // shorter than users; if every one is skipped, setSelectedIds ignores
                            // the empty list and the old IDs remain.
                            for (User user : users)
                            {
                                if (user.mAEmpSimpleEntity != null)
                                {
                                    int id = user.mAEmpSimpleEntity.employeeID;
                                    ids.add(id);
                                }
                            }

                            setFilterText(setValue);
                            setSelectedIds(ids);
                        }
                    }
                }
                break;
            }
            case 1645:
            {

                if (awaitingResult)
                {
                    awaitingResult = false;

                    if (resultCode == Activity.RESULT_OK && data != null)
                    {
                        List<Organization> departments = CrmStyleViewsShell.getSelectedDepartments();
                        if (departments != null && departments.size() > 0)
                        {
                            defaultCheckIcon.setVisibility(View.INVISIBLE);
                            checkedIcon.setVisibility(View.VISIBLE);

                            // Only the first department's name is shown, and selectedIds is not
                            // touched on this path.
                            setFilterText(departments.get(0).getName());
                        }
                    }
                }
                break;
            }
        }
    }
}
