/*
 * Base presenter for select-object list rows. createViewInstance builds a ListObjItemModelView and
 * remembers the context; bindView then passes each row's SelectObjectBean to onShowBean and binds
 * the items that the subclass's createItems returns. Subclasses usually answer createItems with
 * buildItems, which turns the bean's expanded fields into one title item followed by caption/value
 * rows, filtered and ordered by the field layout map when one exists. getKey and getItemId take a
 * row's identity from mId and mPageTime. The stored context is shared state: onShowBean reports
 * shown beans only when that context implements IHookShowBean.
 */
package com.sybefen.plugin.crm.selectobject.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjFieldItem;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjFieldLayout;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.ListObjItemModelView;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.selectobject.fragment.IHookShowBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SelectListViewPresenter extends BaseListViewPresenter<SelectObjectBean> {
    /**
     * Written by createViewInstance and read by onShowBean; it stays null until the first view is
     * created.
     */
    protected Context context;

    @Override
    protected CrmModelView createViewInstance(Context context, Object listBean) {
        // Each call overwrites the field with the latest context, which onShowBean checks later.
        this.context = context;
        return new ListObjItemModelView(context);
    }

    @Override
    protected void bindView(CrmModelView modelView, Object bean) {
        ListBean listBean = (ListBean) bean;
        if (modelView instanceof ListObjItemModelView) {
            // Runs before the items are built, so the hook sees the bean even when its item list
            // ends up empty. A view that is not a ListObjItemModelView is neither reported nor
            // bound.
            onShowBean((SelectObjectBean) listBean.data);
            ((ListObjItemModelView)modelView).bindItems(createItems(modelView.getContext(), (SelectObjectBean) listBean.data));
        }
    }

    @Override
    public void openDetail(Activity activity, SelectObjectBean selectObjectBean) {

    }

    @Override
    public String getKey(SelectObjectBean selectObjectBean) {
        // A null bean yields an empty key instead of an exception.
        return selectObjectBean != null ? selectObjectBean.mId : "";
    }

    @Override
    public long getItemId(SelectObjectBean selectObjectBean) {
        // The row id is the bean's mPageTime, or 0 for a null bean.
        return selectObjectBean == null ? 0 : selectObjectBean.mPageTime;
    }


    // With a field layout, only visible fields are shown in layout order; otherwise all expanded fields.
    protected List<ObjItemData> buildItems(Context context, SelectObjectBean bean) {

        List<ObjItemData> data = new ArrayList<>();
        if (bean != null) {
            // This is a LinkedHashMap, so the no-layout branch walks the fields in insertion
            // order.
            LinkedHashMap<String, SelectObjFieldItem> fieldItems = bean.gainExpandedField();
            if (fieldItems != null && fieldItems.size() > 0) {
                // Counts only items actually added, so the first added field becomes the title
                // even when earlier layout entries were skipped.
                int index = 0;
                // Example: layout entries a (visible), b (hidden) and c (visible) with fields a, b
                // and c give a at index 0 as the title and c at index 1. A visible layout key with
                // no matching field is skipped as well.
                if (bean.mFieldLayoutMap != null && bean.mFieldLayoutMap.size() > 0) {
                    Set<Map.Entry<String, SelectObjFieldLayout>> entries = bean.mFieldLayoutMap.entrySet();
                    for (Map.Entry<String, SelectObjFieldLayout> entry : entries) {
                        String key = entry.getKey();
                        SelectObjFieldLayout layout = entry.getValue();
                        SelectObjFieldItem fieldItem = fieldItems.get(key);
                        if (layout.isVisible && fieldItem != null) {
                            data.add(createItem(context, fieldItem, index));
                            index++;
                        }
                    }
                } else {
                    Set<Map.Entry<String, SelectObjFieldItem>> itemEntries = fieldItems.entrySet();
                    for (Map.Entry<String, SelectObjFieldItem> itemEntry : itemEntries) {
                        SelectObjFieldItem fieldItem = itemEntry.getValue();
                        // A null field value is skipped without using up an index.
                        if (fieldItem != null) {
                            data.add(createItem(context, fieldItem, index));
                            index++;
                        }
                    }
                }
            }
        }

        // The list is empty when the bean is null or has no expanded fields.
        return data;
    }


    /**
     * Static, so these colors are shared by every instance and subclass.
     */
    protected static int titleColor = Color.parseColor("#3b4047");
    protected static int subtitleColor = Color.parseColor("#99a1ad");

    // The first field is shown as the title, the rest as caption/value rows.
    private ObjItemData createItem(Context context, SelectObjFieldItem fieldItem, int index) {
        ObjItemData data;
        if (index == 0) {
            data = new ObjItemData(index, fieldItem.fieldDisplayValue, ObjItemType.TEXT_TITLE, titleColor);
            // The title row spans 2 columns.
            data.span = 2;
            data.setPadding(0, FSScreen.dip2px(context, 2));
        } else {
            String value = fieldItem.fieldDisplayValue;
            // Only non-title rows get the placeholder; an empty title value is shown as it is.
            if (TextUtils.isEmpty(value)) {
                // A fixed placeholder text is shown instead of a blank value.
                value = "未填写";
            }
            data = new ObjItemData(index, fieldItem.fieldCaption, value, ObjItemType.TEXT, subtitleColor);
            data.setPadding(FSScreen.dip2px(context, 2), 0);
        }
        return data;
    }

    protected void onShowBean(SelectObjectBean bean) {
        // Reports the bean only when the context implements IHookShowBean and the bean has a
        // non-empty mId; otherwise nothing happens.
        if (context instanceof IHookShowBean) {
            if (bean != null && !TextUtils.isEmpty(bean.mId)) {
                ((IHookShowBean) context).hookShowBean(bean);
            }
        }
    }

    /**
     * Subclasses supply the items for bindView, which passes the list straight to bindItems.
     */
    protected abstract List<ObjItemData> createItems(Context context, SelectObjectBean bean);
}
