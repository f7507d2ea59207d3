/*
 * Contract for a view showing one group field of a record: bindField gives it field and record;
 * refreshData reloads it.
 */
package com.mibetra.fs.metadata.detail.groupfield;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.group.GroupField;
import com.mibetra.fs.modelviews.IModelView;

/**
 * 分组字段内容View
 */
public interface IGroupFieldMView extends IModelView {
    /**
     * 更新数据
     */
    void refreshData();

    void bindField(GroupField groupField, ObjectData objectData);
}
