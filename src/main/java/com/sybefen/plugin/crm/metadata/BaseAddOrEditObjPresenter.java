/*
 * Loads the object describe and layout for the add/edit screen and forwards them to the view.
 * loadObjectDescribe requests the layout type that matches the edit flag, for the configured API
 * name, record type and record id. On success it binds the result through updateModelViews and
 * then hides the loading indicator. On failure it hides the indicator, shows the message and
 * closes the screen.
 */
package com.sybefen.plugin.crm.metadata;

import android.app.Activity;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.DetailObjectDescribe;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.LayoutType;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.modify.presenter.MetaDataAddOrEditPresenter;

import java.util.List;

public class BaseAddOrEditObjPresenter<T extends BaseAddOrEditObjContract.View> extends MetaDataAddOrEditPresenter<T> implements BaseAddOrEditObjContract.Presenter {
    protected Activity activity;

    public BaseAddOrEditObjPresenter(Activity activity, T view, boolean editType, String apiName, String recordTypeId, String dataId, MetaDataRepository repository) {
        super(view, editType, apiName, recordTypeId, dataId, repository);
        this.activity = activity;
    }

    protected void loadObjectDescribe() {
        view.showLoading();
        repository.getByApiName(objectApiName, true, false, isEdit ? LayoutType.EDIT : LayoutType.ADD, recordType, recordId, new MetaDataSource.GetByApiNameCallback() {
            @Override
            public void onSuccess(ObjectDescribe objectDescribe, Layout layout, ObjectData objectData, List<DetailObjectDescribe> detailObjectDescribes) {
                view.updateModelViews(objectDescribe, layout, objectData, detailObjectDescribes);
                view.dismissLoading();
            }

            @Override
            public void onFailure(String s) {
                view.dismissLoading();
                ToastUtils.show(s);
                // Closing finishes the activity, so a failed load does not leave an empty form
                // open.
                view.close();
            }
        });
    }

}
