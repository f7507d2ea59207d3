package com.mibetra.fs.metadata.detail.groupfield;

import com.mibetra.fs.modelviews.IModelView;

/**
 * 分组字段内容View
 */
public interface IGroupFieldMView extends IModelView {
    /**
     * 更新数据
     */
    void refreshData();
}
