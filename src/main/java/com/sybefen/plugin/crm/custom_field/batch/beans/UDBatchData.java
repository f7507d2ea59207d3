/*
 * One row of a batch, holding its business object, field template, values and position, with an
 * edit flag fixed at construction.
 */
package com.sybefen.plugin.crm.custom_field.batch.beans;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class UDBatchData implements Serializable {
    public final ArrayList<UserDefinedFieldInfo> mFieldInfos;
    public final ICrmBizDesc mBizObjDesc;
    public final boolean mIsEdit;
    public final ArrayList<UserDefineFieldDataInfo> mDataInfos;
    public final int mPosition;


    UDBatchData(ArrayList<UserDefinedFieldInfo> fieldInfos, int position) {
        this(null, fieldInfos, position);
    }

    UDBatchData(ICrmBizDesc bizId, ArrayList<UserDefinedFieldInfo> fieldInfos, int position) {
        mBizObjDesc = bizId;
        // Starts with an empty value list of its own.
        mDataInfos = new ArrayList<>();
        // A row counts as an edit only when it has a business object with a non-empty id;
        // otherwise it is a new entry.
        if (mBizObjDesc == null || TextUtils.isEmpty(mBizObjDesc.id())) {
            mIsEdit = false;
        } else {
            mIsEdit = true;
        }
        mFieldInfos = fieldInfos;
        mPosition = position;
    }

    UDBatchData(ICrmBizDesc bizId, ArrayList<UserDefineFieldDataInfo> valueInfos, ArrayList<UserDefinedFieldInfo> fieldInfos, int position) {
        mBizObjDesc = bizId;
        if (mBizObjDesc == null || TextUtils.isEmpty(mBizObjDesc.id())) {
            mIsEdit = false;
        } else {
            mIsEdit = true;
        }
        // Keeps the caller's value list object instead of a copy.
        mDataInfos = valueInfos;
        mFieldInfos = fieldInfos;
        mPosition = position;
    }

    /**
     * Always yields a non-edit row, since no business object is passed.
     */
    public static UDBatchData createAddData(ArrayList<UserDefinedFieldInfo> fieldInfos, int position) {
        return new UDBatchData(fieldInfos, position);
    }

    /**
     * The edit flag still depends on the object's id, so an object without an id gives a non-edit
     * row.
     */
    public static UDBatchData createEditData(ICrmBizDesc bizObjDesc, ArrayList<UserDefineFieldDataInfo> valueInfos, ArrayList<UserDefinedFieldInfo> fieldInfos, int position) {
        return new UDBatchData(bizObjDesc, valueInfos, fieldInfos, position);
    }
}
