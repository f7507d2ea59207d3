/*
 * Callback that stores a fetched reference-tab list on the presenter and redraws the tab pager
 * with the presenter's current layout, describe and data, or toasts the failure message. Both
 * paths act only when isViewSafe returns true. Unlike the callback in loadRefObjects, it starts no
 * BPM loads and does not end the refresh.
 */
package com.mibetra.fs.metadata.detail.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.data.source.MetaDataSource;

import java.util.List;

class MetaDataDetailPresenter$2 implements MetaDataSource.GetRefObjectsCallBack {
   MetaDataDetailPresenter value;

   MetaDataDetailPresenter$2(MetaDataDetailPresenter presenter) {
      this.value = presenter;
   }

   @Override
   public void onSuccess(List<RefTabObject> data) {
      if (value.isViewSafe()) {
         value.refTabObjects = data;
         value.view.updateTabAndPager(value.layout, value.objectDescribe, value.objectData, data);
      }
   }

   @Override
   public void onFailure(String s) {
      if (value.isViewSafe()) {
         ToastUtils.show(s);
      }
   }
}
