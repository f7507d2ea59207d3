/*
 * Creates and fills the list rows for sales-team members. Only ListBeans of type SaleTeam are
 * accepted, and each gets an ObjModelCircleImgTextText view showing the member's avatar, name,
 * post and role label. Tapping the row or opening its detail goes to the employee's user profile
 * through Shell, and each row's key is the employee ID as text.
 */
package com.sybefen.plugin.crm.customer.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelCircleImgTextText;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberInfo;
import com.sybefen.plugin.crm.customer.salesgroup.salesgrouputils.SaleGroupUtils;
import com.sybefen.plugin.crm.marketingevent.MarketingEventDetailAct;

import java.util.List;

public class SalesTeamListViewPresenter extends BaseListViewPresenter
{
    @Override
    protected CrmModelView createViewInstance(Context context, Object listBean)
    {
        return createTeamMemberView(context, (ListBean) listBean);
    }

    @Override
    public boolean accepts(Object listBean)
    {
        // Requires a ListBean; a null bean is rejected, and a null objectType fails the ==
        // comparison.
        return isTeamMemberItem((ListBean) listBean);
    }

    @Override
    public String getKey(Object listBean)
    {
        return getTeamMemberTitle((TeamMemberInfo) listBean);
    }

    @Override
    public long getItemId(Object listBean)
    {
        return getTeamMemberId((TeamMemberInfo) listBean);
    }

    @Override
    public void openDetail(Activity activity, Object listBean)
    {
        onTeamMemberClick(activity, (TeamMemberInfo) listBean);
    }

    @Override
    protected void bindView(CrmModelView model, Object listBean)
    {
        bindTeamMemberItem(model, (ListBean) listBean);
    }

    protected CrmModelView createTeamMemberView(Context context, ListBean listBean)
    {
        ObjModelCircleImgTextText circleImgTextText = new ObjModelCircleImgTextText(context);
        if (context instanceof MarketingEventDetailAct)
        {

        }
        return circleImgTextText;
    }

    protected void bindTeamMemberItem(final CrmModelView modelView, final ListBean teamMemberBean)
    {
        // objectType is dereferenced by equals, so it must be non-null; accepts already admits
        // only SaleTeam beans.
        if (modelView instanceof ObjModelCircleImgTextText && teamMemberBean.objectType.equals(ServiceObjectType.SaleTeam))
        {
            final TeamMemberInfo teamMemberInfo = (TeamMemberInfo) teamMemberBean.data;
            List<Integer> roleGroup = teamMemberInfo.getTeamMemberType();
            EmpSimpleInfo info = teamMemberInfo.getEmployeeInfo();
            String role = "";
            // A member without employee info is left unbound, with no data and no click listener
            // set.
            if (info != null)
            {
                // The avatar URL is built by WebApiUtils.getDownloadUrlForImg from the employee's
                // mProfileImage.
                String headPortraitPath = (info == null ? null : WebApiUtils.getDownloadUrlForImg(info.mProfileImage, 4));
                // If the member types include the owner type, the role shows the owner label
                // alone; otherwise the names of all member types are joined. For example, a member
                // with the owner type plus another type shows only the owner label.
                if (SaleGroupUtils.containsOwnerType(roleGroup))
                {
                    role = "负责人";
                }
                else
                {
                    role = SaleGroupUtils.joinMemberTypeNames(roleGroup);
                }
                ((ObjModelCircleImgTextText)modelView).setData(headPortraitPath, info.mName, "职位", info.mPost, role);
                // The listener is set only when the model view has an inflated view.
                if (modelView.getView() != null)
                {
                    modelView.getView().setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The row's context must be an Activity, since it is cast to one
                            // before the profile opens. The profile is chosen by
                            // teamMemberInfo.getEmployeeID().
                            Shell.go2UserProfile((Context) (Activity) modelView.getContext(), teamMemberInfo.getEmployeeID());
                        }
                    });
                }
            }
        }
    }

    public long getTeamMemberId(TeamMemberInfo teamMemberInfo)
    {
        return 0;
    }

    public boolean isTeamMemberItem(ListBean listBean)
    {
        return listBean != null && listBean.objectType == ServiceObjectType.SaleTeam;
    }

    public String getTeamMemberTitle(TeamMemberInfo teamMemberInfo)
    {
        // Requires employee info on the member; the key is its mEmployeeID as a decimal string.
        return String.valueOf(teamMemberInfo.getEmployeeInfo().mEmployeeID);
    }

    public void onTeamMemberClick(Activity activity, TeamMemberInfo teamMemberInfo)
    {
        // Uses the ID from the employee info, whereas the row click uses getEmployeeID() on the
        // member itself.
        Shell.go2UserProfile((Context) activity, teamMemberInfo.getEmployeeInfo().mEmployeeID);
    }
}
