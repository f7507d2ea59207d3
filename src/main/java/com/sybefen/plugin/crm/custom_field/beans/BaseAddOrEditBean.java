/*
 * Shared state for adding or editing custom-field data: the values, flags for the edit, copy and
 * added-to-detail states, extra copy data and a source object.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.sybefen.plugin.crm.commondetail.contract.UDFDataCopyAbstractVo;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseAddOrEditBean implements Serializable {

    public ArrayList<UserDefineFieldDataInfo> mDataInfos = new ArrayList<>();
    public boolean mIsEditModel;
    public boolean mIsCopyState;
    public boolean mIsAddedToDetail;
    public UDFDataCopyAbstractVo mCopyExtraVo;
    public CrmSourceObject mROCrmSourceObject;//只读属性

}
