/*
 * Drives the filter-scene load for the selection screen. The constructor registers this presenter
 * with the view; start loads the scenes for the config's apiName through the MetaDataRepository
 * singleton. On success the loading indicator goes away, the scenes are handed over and the view
 * is asked to refresh; on failure a dialog offers to reload or to close the activity.
 */
package com.mibetra.fs.metadata.list.select_obj.presenter;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.beans.FilterScene;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.list.select_obj.contract.MetaDataSelectObjContract;
import com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig;

import java.util.List;

public class MetaDataSelectObjPresenter implements MetaDataSelectObjContract.Presenter {
    private BaseActivity activity;
    private MetaDataSelectObjContract.View view;
    private PickObjConfig pickConfig;

    public MetaDataSelectObjPresenter(BaseActivity activity, PickObjConfig pickConfig, MetaDataSelectObjContract.View view) {
        this.activity = activity;
        this.pickConfig = pickConfig;
        this.view = view;
        // The view gets its presenter during construction, before start can be called.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        loadFilterScenes();
    }

    public void loadFilterScenes() {
        view.showLoading();
        // Any apiName the config holds is passed to the repository unchanged.
        MetaDataRepository.getInstance().getFilterSceneList(pickConfig.getApiName(), new MetaDataSource.GetFilterSceneListCallback() {
            @Override
            public void onSuccess(List<FilterScene> options) {
                // Loading is dismissed first, and refresh is called only after the scenes are set,
                // so the list reloads against the new scene data.
                view.dismissLoading();
                view.updateFilterScene(options);
                view.refresh();
            }

            @Override
            public void onFailure(String msg) {
                view.dismissLoading();
                // on failure: retry loading or close the page
                DialogFragmentWrapper.showConfirmDialog(activity, msg
                        , "取消", "重新加载", new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Retrying re-enters this method and shows loading again; there is
                                // no retry limit, so each new failure opens another dialog.
                                loadFilterScenes();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Choosing cancel ends the screen, since no scenes could be
                                // loaded.
                                activity.finish();
                            }
                        });

            }
        });
    }
}
