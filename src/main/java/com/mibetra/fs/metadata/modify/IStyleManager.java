/*
 * Applies styling to a form ModelView; DefaultStyleManager treats layoutType 0 as one style and 1
 * or 2 as another.
 */
package com.mibetra.fs.metadata.modify;

import com.mibetra.fs.modelviews.ModelView;

public interface IStyleManager {
    /**
     * 用于应用特定样式到ModelView，包含字体大小，颜色等
     * @param view 待应用的ModelView
     */
    void applyStyle(ModelView view, int layoutType);
}
