/*
 * Contract for the master form tab: it exposes its single edited record and the images it holds,
 * and answers a validity check.
 */
package com.mibetra.fs.metadata.modify.master_detail;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.modify.IPagerAdapterFrag;
import com.mibetra.fs.modelviews.IActivityResult;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;

import java.util.List;

public interface IModifyMasterFrag extends IPagerAdapterFrag, IActivityResult {

    List<GeneralStatePathImageBean> getImageBeans();

    ObjectData getObjectData();
    boolean isValid();
}
