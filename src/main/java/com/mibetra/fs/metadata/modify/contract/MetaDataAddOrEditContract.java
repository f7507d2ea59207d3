/*
 * Declares the view and presenter pair for editing an object or creating a related one. The
 * presenter receives the edited object data together with string-keyed lists of sub-object data to
 * save. The view is driven back through model view updates, a title, a result, loading indicators,
 * navigation to a detail screen and closing.
 */
package com.mibetra.fs.metadata.modify.contract;

import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.BaseView;
import com.mibetra.fs.metadata.beans.DetailObjectDescribe;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;

import java.util.List;
import java.util.Map;

/**
 * 编辑对象或者相关对象新建
 */

 public interface MetaDataAddOrEditContract {
     interface View extends BaseView<Presenter> {

         void updateModelViews(ObjectDescribe objectDescribe, Layout layout, ObjectData editData, List<DetailObjectDescribe> subObjList);

         void updateTitle(String title);

         void setResult(ObjectData updatedData);

         void showLoading();

         void dismissLoading();

        void toDetailAct(ObjectData saveData);

        void close();
     }

     interface Presenter extends BasePresenter {
         /**
          * Both save methods take the same arguments: the main record plus lists of sub-object
          * records grouped by string key.
          */
         void saveData(ObjectData editData, Map<String, List<ObjectData>> subObjectDatas);

         void saveDataAndExit(ObjectData editData, Map<String, List<ObjectData>> subObjectDatas);
     }

}
