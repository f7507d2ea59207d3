/*
 * Drives the team-member screen for one object, identified by its API name and data id. Both
 * operations show the view's loading state, call the shared MetaDataRepository singleton
 * asynchronously, and dismiss loading on success and on failure. Success renders a member list,
 * and failure shows the message as a toast.
 */
package com.mibetra.fs.metadata.detail.relatedteam.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.relatedteam.contract.TeamMemberContract;

import java.util.List;

public class TeamMemberPresenter implements TeamMemberContract.Presenter {
    private String objectApiName;
    private String objectDataId;
    private TeamMemberContract.View view;

    public TeamMemberPresenter(String objectApiName,String objectDataId, TeamMemberContract.View view) {
        this.objectApiName = objectApiName;
        this.view = view;
        this.objectDataId = objectDataId;
        // The presenter registers itself with the view during construction, so the view holds a
        // presenter before start() runs.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Starting the presenter always triggers a fresh member load.
        loadMembers();
    }

    @Override
    public void addMembers(final List<TeamMemberInfo> teamMemberInfos) {
        view.showLoading();
        MetaDataRepository.getInstance().customerActionForMembers(objectApiName, objectDataId, teamMemberInfos, new MetaDataSource.CustomerActionCallback() {
            @Override
            public void onSuccess() {
                view.dismissLoading();
                // On success the view shows the same list that was submitted, not a list reloaded
                // from the repository.
                view.showInfoView(teamMemberInfos);
            }

            @Override
            public void onFailure(String message) {
                view.dismissLoading();
                // On failure the view's current list is left as it was, and only the message is
                // shown.
                ToastUtils.show(message);
            }
        });
    }

    @Override
    public void loadMembers() {
        view.showLoading();
        MetaDataRepository.getInstance().getMemberInfos(objectApiName, objectDataId, new MetaDataSource.GetMemberInfosCallBack() {
            @Override
            public void onSuccess(List<TeamMemberInfo> teamMemberInfos) {
                view.dismissLoading();
                view.showInfoView(teamMemberInfos);
            }

            @Override
            public void onFailure(String message) {
                view.dismissLoading();
                ToastUtils.show(message);
            }
        });
    }
}
