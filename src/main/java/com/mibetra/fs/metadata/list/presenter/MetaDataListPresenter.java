/*
 * Presenter for a metadata list screen that loads the filter scenes for one api name and drives
 * the view through loading, scene update and refresh. The constructor registers itself with the
 * view, start begins the load, and a failed load offers a dialog that either reruns the load or
 * finishes the activity.
 */
package com.mibetra.fs.metadata.list.presenter;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.beans.FilterScene;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.list.contract.MetaDataListContract;

import java.util.List;

public class MetaDataListPresenter implements MetaDataListContract.Presenter {
    private MetaDataListContract.View view;
    private String apiName;
    private BaseActivity activity;

    public MetaDataListPresenter(BaseActivity activity, String apiName, MetaDataListContract.View view) {
        this.activity = activity;
        this.apiName = apiName;
        this.view = view;
        // Registering here means the view holds this presenter as soon as construction ends,
        // before start is called.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadFilterScenes();
    }

    public void loadFilterScenes() {
        view.showLoading();
        // Both outcomes dismiss the loading indicator first, pairing with the showLoading above.
        MetaDataRepository.getInstance().getFilterSceneList(apiName, new MetaDataSource.GetFilterSceneListCallback() {
            @Override
            public void onSuccess(List<FilterScene> filterSceneList) {
                view.dismissLoading();
                // Scenes are handed over before refresh, so the refresh sees the newly loaded
                // list.
                view.updateFilterScene(filterSceneList);
                view.refresh();
            }

            @Override
            public void onFailure(String err) {
                view.dismissLoading();
                // On failure a dialog is shown. onPositive reruns the whole load, showing loading again
                // with no retry limit; onNegative finishes the activity.
                DialogFragmentWrapper.showConfirmDialog(activity, err, "取消", "重新加载", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        loadFilterScenes();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        activity.finish();
                    }
                });
            }
        });
    }
}
