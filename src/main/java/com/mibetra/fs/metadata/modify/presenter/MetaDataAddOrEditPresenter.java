/*
 * Drives an add-or-edit screen for a metadata record. start loads the object description, layout,
 * record data and detail descriptions through the repository and passes them to the view, and the
 * two save methods send the record with its detail lists to the repository. Every repository call
 * is wrapped by showLoading and dismissLoading on the view, and failures show the error message as
 * a toast. The isEdit flag picks both the EDIT or ADD layout and the title prefix.
 */
package com.mibetra.fs.metadata.modify.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.DetailObjectDescribe;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.LayoutType;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.events.MetaDataAddEvent;
import com.mibetra.fs.metadata.events.MetaDataUpdateEvent;
import com.mibetra.fs.metadata.modify.contract.MetaDataAddOrEditContract;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;
import java.util.Map;

public class MetaDataAddOrEditPresenter<T extends MetaDataAddOrEditContract.View> implements MetaDataAddOrEditContract.Presenter {
    protected T view;
    protected boolean isEdit;
    protected String objectApiName;
    protected String recordType;
    protected String recordId;
    protected MetaDataRepository repository;

    public MetaDataAddOrEditPresenter(T view, boolean isEdit, String objectApiName, String recordType, String recordId, MetaDataRepository repository) {
        this.view = view;
        this.isEdit = isEdit;
        this.objectApiName = objectApiName;
        this.recordType = recordType;
        this.repository = repository;
        this.recordId = recordId;
        // Registration happens inside the constructor, so the view holds this presenter as soon as
        // construction ends; the view passed in must be non-null.
        this.view.setPresenter(this);
    }

    @Override
    public void saveData(ObjectData objectData, Map<String, List<ObjectData>> detailMap) {
        view.showLoading();
        repository.createMetaData(objectData, detailMap, new MetaDataSource.CreateMetaDataCallback() {
            @Override
            public void onSuccess(ObjectData objectData) {
                view.dismissLoading();
                PublisherEvent.post(new MetaDataAddEvent(objectData));
                view.toDetailAct(objectData);
                view.setResult(objectData);
                view.close();
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtils.show(errMsg);
                view.dismissLoading();
            }
        });
    }

    @Override
    public void saveDataAndExit(ObjectData objectData, Map<String, List<ObjectData>> detailMap) {
        view.showLoading();
        repository.updateMetaData(objectData, detailMap, new MetaDataSource.UpdateMetaDataCallback() {
            @Override
            public void onSuccess(ObjectData objectData) {
                view.dismissLoading();
                PublisherEvent.post(new MetaDataUpdateEvent());
                view.close();
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtils.show(errMsg);
                view.dismissLoading();
            }
        });
    }

    @Override
    public void start() {
        view.showLoading();
        repository.getByApiName(objectApiName, true, true, isEdit ? LayoutType.EDIT : LayoutType.ADD, recordType, recordId,
                new MetaDataSource.GetByApiNameCallback() {
                    @Override
                    public void onSuccess(ObjectDescribe objectDescribe, Layout layout, ObjectData objectData, List<DetailObjectDescribe> detailObjectDescribes) {
                        // The title is one of two fixed prefixes, chosen by isEdit, followed by
                        // the object's display name.
                        view.updateTitle(isEdit ? "编辑" + objectDescribe.getDisplayName() : "新建" + objectDescribe.getDisplayName());
                        view.updateModelViews(objectDescribe, layout, objectData, detailObjectDescribes);
                        view.dismissLoading();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A failed load closes the screen, because there is no description or
                        // layout to build the form from.
                        view.dismissLoading();
                        ToastUtils.show(errorMsg);
                        view.close();
                    }
                });
    }
}
