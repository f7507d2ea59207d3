/*
 * Holds a batch of custom-field rows for batch add or edit, and pairs each row's data with its
 * field template and object type by position. Rows are put together through the nested builder. It
 * sets up a single or multi template, appends rows, and then build pads any missing rows, checks
 * that the template and row counts match, and may split a single template into one per row. After
 * that, removal has to go through removeTemplateAndDataAtPosition so the template and the rows
 * stay the same length.
 */
package com.sybefen.plugin.crm.custom_field.batch.beans;

import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class UDBatchCollection implements Serializable {
    public static final String TAG = UDBatchCollection.class.getSimpleName();

    private final UDBatchTemplate mTemplate;
    private final ArrayList<UDBatchData> mDataList;

    private UDBatchCollection(UDBatchTemplate template, ArrayList<UDBatchData> dataList) {
        mTemplate = template;
        // Copies the builder's rows into a new list, so later builder appends do not change this
        // collection.
        mDataList = new ArrayList<>();
        mDataList.addAll(dataList);
    }

    public int size() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public boolean isEdit(int index) {
        // An index at or past the row count gives false or null here and in the getters below, and
        // the template lookups are bounded by the row count, not the template size.
        return index < size() ? mDataList.get(index).mIsEdit : false;
    }

    public boolean isMultiTemplate() {
        return mTemplate.mMultiTemplate;
    }

    public ServiceObjectType getObjType(int index) {
        return index < size() ? mTemplate.getObjTypeByPosition(index) : null;
    }

    public ArrayList<UserDefinedFieldInfo> getTemplate(int index) {
        return index < size() ? mTemplate.getTemplateByPosition(index) : null;
    }

    public UDBatchData getData(int index) {
        return index < size() ? mDataList.get(index) : null;
    }//假定是正确的数据结构,不检查空指针.

    /**
     * Flattens the value lists of all rows in row order, so rows holding 2 and 3 values give one
     * list of 5.
     */
    public ArrayList<UserDefineFieldDataInfo> getPlantData() {
        ArrayList<UserDefineFieldDataInfo> result = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            result.addAll(getData(i).mDataInfos);
        }
        return result;
    }

    /**
     * In single-template mode the template side only lowers the reuse count by one while the row
     * is removed, which keeps both sizes equal.
     */
    public void removeTemplateAndDataAtPosition(int position) {
        if (mTemplate != null && mDataList != null) {
            if (mTemplate != null) {
                mTemplate.removeTemplateByPosition(position);
            }
            if (mDataList != null) {
                mDataList.remove(position);
            }
        }
    }

    public static class Builder implements Serializable {

        private UDBatchTemplate mTemplate;
        private ArrayList<UDBatchData> mDataList = new ArrayList<>();


        /**
         * Passes only when a template exists and its size equals the number of rows; that size is
         * the reuse count for a single template or the entry count for a multi one.
         */
        private boolean checkParams() {
            return mTemplate != null &&
                    mDataList != null
                    && mTemplate.size() == mDataList.size();
        }

        /**
         * Pads with empty rows up to the template size: a single template with reuse count 3 and
         * one appended row gets two rows with no business object, and their edit flag is false.
         */
        private void fillDatas() {
            if (mTemplate != null && mTemplate.size() > 0) {
                while (mTemplate.size() > mDataList.size()) {
                    appendData(null);
                }
            }
        }

        /**
         * Padding must come before the check, or a builder with fewer rows than the template would
         * fail it; the clone check runs last because it reads the final row count.
         */
        public UDBatchCollection build() {
            fillDatas();
            if (!checkParams()) {
                RunTimeParamCheckUtil.reportIllegalParam("!checkParams()");
            }
            checkExistCloneModel();
            return new UDBatchCollection(mTemplate, mDataList);
        }

        public Builder initSingleTemplate(ArrayList<UserDefinedFieldInfo> fieldInfos, int reuseSize, ServiceObjectType objectType) {
            mTemplate = new UDBatchTemplate(fieldInfos, reuseSize, objectType);
            return this;
        }

        public Builder initMultiTemplate() {
            mTemplate = new UDBatchTemplate();
            return this;
        }

        /**
         * Invalid input is only logged and the builder is returned unchanged, so chained calls go
         * on.
         */
        public Builder appendMultiTemplate(ArrayList<UserDefinedFieldInfo> fr, ServiceObjectType objectType) {
            if (mTemplate == null || !mTemplate.mMultiTemplate || fr == null || fr.size() < 1) {
                CrmLog.e(TAG, "appendMultiTemplate param illegal!");
            } else {
                mTemplate.append(fr, objectType);
            }
            return this;
        }

        //不管单/多,添加空实体(value全null).
        public Builder appendData(ICrmBizDesc crmBizDesc) {
            // The new row's position is the current row count, so it picks up the template at that
            // same position; a template must already be set.
            int index = mDataList.size();
            ArrayList<UserDefinedFieldInfo> template = mTemplate.getTemplateByPosition(index);
            mDataList.add(new UDBatchData(crmBizDesc, template, index));
            return this;
        }

        public Builder appendData(ICrmBizDesc crmBizDesc, ArrayList<UserDefineFieldDataInfo> udfValues) {
            int index = mDataList.size();
            ArrayList<UserDefinedFieldInfo> template = mTemplate.getTemplateByPosition(index);
            mDataList.add(new UDBatchData(crmBizDesc, udfValues, template, index));
            return this;
        }

        //单模板中存在自克隆字段时,转为多模板,每条数据各占一份模板.
        private void checkExistCloneModel() {
            if (mTemplate == null || mTemplate.mMultiTemplate) {
                return;
            }
            ArrayList<UserDefinedFieldInfo> templateByPosition = mTemplate.getTemplateByPosition(0);
            if (templateByPosition == null) {
                return;
            }
            boolean existClone = false;
            for (UserDefinedFieldInfo field : templateByPosition) {
                if (field.mIsselfclone) {
                    existClone = true;
                    break;
                }
            }
            // If any field is self-cloning, the template switches to multi mode and the loop adds
            // row count minus one entries, so 3 rows give 3 entries; every added entry is the same
            // list object as entry 0, which the rows already hold.
            if (existClone) {
                mTemplate.mMultiTemplate = true;
                mTemplate.mReuseSize = 1;
                for (int i = 0; i < (mDataList == null ? 0 : mDataList.size() - 1); i++) {
                    appendTemplates(mTemplate.getTemplateByPosition(0), mTemplate.getObjTypeByPosition(0));
                }
            }

        }

        public void appendTemplates(ArrayList<UserDefinedFieldInfo> fr, ServiceObjectType objectType) {
            mTemplate.append(fr, objectType);
        }
    }

}
