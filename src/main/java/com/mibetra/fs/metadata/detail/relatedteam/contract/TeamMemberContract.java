/*
 * Pairs a member-list view with its presenter. The presenter loads or adds team members, and the
 * view toggles a loading state and renders the resulting member list.
 */
package com.mibetra.fs.metadata.detail.relatedteam.contract;

import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.BaseView;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;

import java.util.List;

public interface TeamMemberContract {
    interface View extends BaseView<Presenter>{
        void showLoading();
        void dismissLoading();
        void showInfoView(List<TeamMemberInfo> teamMemberInfos);

    }
    interface Presenter extends BasePresenter{
        void loadMembers();
        void addMembers(List<TeamMemberInfo> teamMemberInfos);
    }
}
