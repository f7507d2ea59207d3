/*
 * Contract for a detail tab: it exposes its edited rows, the images to upload and the detail
 * object's api name, and answers whether data is loaded and valid.
 */
package com.mibetra.fs.metadata.modify.master_detail;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.modify.IPagerAdapterFrag;
import com.mibetra.fs.modelviews.IActivityResult;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;

import java.util.List;

public interface IModifyDetailFrag extends IPagerAdapterFrag, IActivityResult {

    List<GeneralStatePathImageBean> getImageBeans();

    List<ObjectData> getObjectDataList();

    String getApiName();

    boolean isDataLoaded();

    boolean isValid();
}
