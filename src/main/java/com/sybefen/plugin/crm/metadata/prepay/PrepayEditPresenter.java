/*
 * Loads the describe, layout and record data for a prepay add or edit form and passes them to the
 * view, with a read-only pass over prepay fields first. start shows loading and requests the data
 * by api name with the edit or add layout type. The callback then either fills the view and
 * dismisses loading, or dismisses loading, shows the error and closes the screen.
 */
package com.sybefen.plugin.crm.metadata.prepay;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.DetailObjectDescribe;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.LayoutType;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.modify.contract.MetaDataAddOrEditContract;
import com.mibetra.fs.metadata.modify.presenter.MetaDataAddOrEditPresenter;
import com.sybefen.plugin.crm.metadata.hookutils.CRMDataHookUtil;

import java.util.List;

public class PrepayEditPresenter extends MetaDataAddOrEditPresenter {

  public PrepayEditPresenter(MetaDataAddOrEditContract.View view, boolean mIsEditType, String mApiName, String mRecordTypeId, String mObjectId, MetaDataRepository mRepository) {
    super(view, mIsEditType, mApiName, mRecordTypeId, mObjectId, mRepository);
  }

  @Override
  public void start() {
    view.showLoading();
    // The layout type follows isEdit: EDIT for an existing record, ADD for a new one.
    repository.getByApiName(objectApiName,
        true,
        true,
        isEdit ? LayoutType.EDIT : LayoutType.ADD,
        recordType,
        recordId,
        new MetaDataSource.GetByApiNameCallback() {
          @Override
          public void onSuccess(ObjectDescribe describe, Layout layout, ObjectData objectData, List<DetailObjectDescribe> detailDescribes) {

            // Runs before updateModelViews, so the form is built from the already adjusted
            // describe, data and layout.
            CRMDataHookUtil.markPrepayFieldsReadonly(describe,objectData,layout);

            // The title is a localized edit or new prefix followed by the object's display name.
            view.updateTitle(isEdit ? "编辑" + describe.getDisplayName() : "新建" + describe.getDisplayName());
            view.updateModelViews(describe, layout, objectData, detailDescribes);
            view.dismissLoading();
          }

          @Override
          public void onFailure(String errorMsg) {
            // Loading is dismissed before the message is shown and the screen is closed, so no
            // half-loaded form stays open.
            view.dismissLoading();
            ToastUtils.show(errorMsg);
            //加载失败后关闭
            view.close();
          }
        });
  }

}
