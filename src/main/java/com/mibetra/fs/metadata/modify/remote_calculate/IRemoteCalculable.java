/*
 * Describes a field that takes part in remote calculation. The executor reads its name, object API
 * name, relations and current value to build a request, locks and restores it through
 * updateEditState and isDisabled, and writes the result with setValue.
 */
package com.mibetra.fs.metadata.modify.remote_calculate;

import android.content.Context;
import android.widget.TextView;

import com.mibetra.fs.modelviews.relation.ModelRelation;

public interface IRemoteCalculable {
    Context getContext();

    String getFieldName();

    String getObjectApiName();

    ModelRelation getModelRelation();

    /**
     * Decides whether the executor recalculates this field as a dependant; parent values are
     * collected without checking it.
     */
    boolean isRemoteCalculable();

    Object getCalculateValue();

    /**
     * 计算中不可编辑,计算结束恢复原状态
     */
    void updateEditState(boolean calculating);

    boolean isDisabled();

    TextView getValueView();

    void setValue(Object value);
}
