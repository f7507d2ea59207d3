/*
 * Field templates for a batch, kept in one of two modes: a single template reused for a counted
 * number of rows, or a list with one template per row. Each template is paired with an object type
 * in a parallel list, and size and the position lookups answer differently in each mode.
 */
package com.sybefen.plugin.crm.custom_field.batch.beans;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class UDBatchTemplate implements Serializable {
    public int mReuseSize = 1;
    private ArrayList<ArrayList<UserDefinedFieldInfo>> mFieldInfosList;
    private ArrayList<ServiceObjectType> objectTypes;
    public boolean mMultiTemplate;

    UDBatchTemplate() {
        mFieldInfosList = new ArrayList<>();
        mMultiTemplate = true;
        objectTypes = new ArrayList<>();
    }

    UDBatchTemplate(ArrayList<UserDefinedFieldInfo> fieldInfos, int reuseSize, ServiceObjectType objectType) {
        // Bad input is reported, but construction still goes on with it.
        if (fieldInfos == null || fieldInfos.size() < 1 || reuseSize < 1) {
            RunTimeParamCheckUtil.reportIllegalParam("fieldInfos == null || fieldInfos.size() < 1 || reuseSize < 1");
        }
        mFieldInfosList = new ArrayList<>();
        mFieldInfosList.add(fieldInfos);
        mMultiTemplate = false;
        mReuseSize = reuseSize;
        objectTypes = new ArrayList<>();
        objectTypes.add(objectType);
    }

    public void append(ArrayList<UserDefinedFieldInfo> fieldInfos, ServiceObjectType objectType) {
        mFieldInfosList.add(fieldInfos);
        objectTypes.add(objectType);
    }

    public ArrayList<UserDefinedFieldInfo> getTemplateByPosition(int position) {
        ArrayList<UserDefinedFieldInfo> result;
        if (mMultiTemplate) {
            result = null;
            try {
                // In multi mode an out-of-range position yields null instead of an exception.
                result = mFieldInfosList.get(position);
            } catch (Exception e) {
            }
        } else {
            // A single template returns entry 0 for every position, so position 5 with reuse count
            // 3 still gets entry 0.
            result = mFieldInfosList.get(0);
        }
        return result;
    }

    public void removeTemplateByPosition(int position) {
        if (mMultiTemplate) {
            if (mFieldInfosList != null) {
                // Removes from both lists so templates and object types stay aligned; in single
                // mode only the reuse count drops.
                mFieldInfosList.remove(position);
                objectTypes.remove(position);
            }
        } else {
            mReuseSize--;
        }
    }

    public int size() {
        // In single mode, entries added by append do not change the size.
        return mMultiTemplate ? mFieldInfosList.size() : mReuseSize;
    }

    public ServiceObjectType getObjTypeByPosition(int position) {
        ServiceObjectType result;
        if (mMultiTemplate) {
            result = null;
            try {
                result = objectTypes.get(position);
            } catch (Exception e) {
            }
        } else {
            result = objectTypes.get(0);
        }
        return result;
    }
}
